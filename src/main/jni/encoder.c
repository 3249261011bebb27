/* JNI glue of com.talrivik.encoder.Encoder over LAME (libmp3lame). */
#include <jni.h>
#include <stdlib.h>
#include <lame/lame.h>

static lame_global_flags *gf = NULL;

static jbyteArray encoded(JNIEnv *env, const unsigned char *mp3, int size)
{
	jbyteArray out = (*env)->NewByteArray(env, size > 0 ? size : 0);
	if (size > 0)
		(*env)->SetByteArrayRegion(env, out, 0, size, (const jbyte *) mp3);
	return out;
}

/* channels, sample rate, bit rate in kbps, MPEG mode, quality */
JNIEXPORT void JNICALL Java_com_talrivik_encoder_Encoder_initEncoder(JNIEnv *env, jclass cls,
		jint channels, jint samplerate, jint bitrate, jint mode, jint quality)
{
	if (gf != NULL)
		lame_close(gf);
	gf = lame_init();
	lame_set_num_channels(gf, channels);
	lame_set_in_samplerate(gf, samplerate);
	lame_set_out_samplerate(gf, samplerate);
	lame_set_brate(gf, bitrate);
	lame_set_mode(gf, (MPEG_mode) mode);
	lame_set_quality(gf, quality);
	lame_init_params(gf);
}

/* buffer holds 16-bit little-endian mono PCM; length is its size in bytes */
JNIEXPORT jbyteArray JNICALL Java_com_talrivik_encoder_Encoder_encode(JNIEnv *env, jclass cls,
		jbyteArray buffer, jint length)
{
	int samples = length / 2;
	int size = (int) (1.25 * samples + 7200);
	unsigned char *mp3 = malloc(size);
	jbyte *pcm = (*env)->GetByteArrayElements(env, buffer, NULL);
	int n = lame_encode_buffer(gf, (short *) pcm, (short *) pcm, samples, mp3, size);
	(*env)->ReleaseByteArrayElements(env, buffer, pcm, JNI_ABORT);
	jbyteArray out = encoded(env, mp3, n);
	free(mp3);
	return out;
}

/* buffer holds interleaved 16-bit little-endian stereo PCM, mixed down to the encoder's channel */
JNIEXPORT jbyteArray JNICALL Java_com_talrivik_encoder_Encoder_encodeForStereo(JNIEnv *env, jclass cls,
		jbyteArray buffer, jint length)
{
	int samples = length / 4;
	int size = (int) (1.25 * samples + 7200);
	unsigned char *mp3 = malloc(size);
	short *mono = malloc(sizeof(short) * (samples > 0 ? samples : 1));
	jbyte *pcm = (*env)->GetByteArrayElements(env, buffer, NULL);
	short *frames = (short *) pcm;
	for (int i = 0; i < samples; i++)
		mono[i] = (short) (((int) frames[2 * i] + frames[2 * i + 1]) / 2);
	(*env)->ReleaseByteArrayElements(env, buffer, pcm, JNI_ABORT);
	int n = lame_encode_buffer(gf, mono, mono, samples, mp3, size);
	jbyteArray out = encoded(env, mp3, n);
	free(mono);
	free(mp3);
	return out;
}

JNIEXPORT jbyteArray JNICALL Java_com_talrivik_encoder_Encoder_encodeFinalize(JNIEnv *env, jclass cls)
{
	unsigned char mp3[7200];
	int n = lame_encode_flush(gf, mp3, sizeof(mp3));
	return encoded(env, mp3, n);
}

JNIEXPORT void JNICALL Java_com_talrivik_encoder_Encoder_destroyEncoder(JNIEnv *env, jclass cls)
{
	if (gf != NULL)
		lame_close(gf);
	gf = NULL;
}
