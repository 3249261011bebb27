/*
 * Empty subclass that adds nothing to MediaItem.
 */
package model;

public class ExtendedMediaItem extends MediaItem {

}
