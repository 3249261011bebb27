/*
 * Public final class with no members, so it holds no data and no behavior.
 */
package com.talrivik.mrplayer;

public final class EmptyHolder {

}
