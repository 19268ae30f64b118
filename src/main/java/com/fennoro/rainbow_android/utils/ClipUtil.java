package com.fennoro.rainbow_android.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * Cuts a part out of a video file without re-encoding: the samples between two points in time
 * are copied from the source (MediaExtractor) into a new MP4 (MediaMuxer). The result is
 * &lt;app external files&gt;/Movies/&lt;outName&gt;.mp4 and the listener hears once whether it
 * worked. Needs Android 4.3 (API 18); older devices are told it failed.
 */
public class ClipUtil {
    private static final String TAG = "ClipUtil";
    private static final int DEFAULT_BUFFER_SIZE = 1024 * 1024;

    /**
     * Told once per clipVideo call, on the thread that ran it.
     */
    public interface CutVideoFinishListner {
        void finishCut(boolean success);
    }

    private CutVideoFinishListner cutVideoFinishListner;

    public void setCutVideoFinishListner(CutVideoFinishListner listener) {
        this.cutVideoFinishListner = listener;
    }

    /**
     * Copies the part from startSecond to endSecond of srcPath. The video track starts at the
     * last key frame at or before startSecond (a cut can only begin on a key frame), and the
     * audio track is cut at the same point so both stay in step. Runs on the calling thread,
     * which should not be the main thread.
     */
    public void clipVideo(String srcPath, int startSecond, int endSecond, String outName, Context context) {
        boolean success = false;
        if (Build.VERSION.SDK_INT >= 18 && endSecond > startSecond) {
            File dir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
            if (dir != null) {
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File outFile = new File(dir, outName + ".mp4");
                try {
                    success = clip(srcPath, startSecond * 1000000L, endSecond * 1000000L, outFile);
                } catch (Exception e) {
                    Log.e(TAG, "clip failed", e);
                    success = false;
                }
                if (!success) {
                    outFile.delete();
                }
            }
        }
        if (cutVideoFinishListner != null) {
            cutVideoFinishListner.finishCut(success);
        }
    }

    @TargetApi(18)
    private boolean clip(String srcPath, long startUs, long endUs, File outFile) throws Exception {
        MediaExtractor probe = new MediaExtractor();
        int videoTrack = -1;
        int audioTrack = -1;
        MediaFormat videoFormat = null;
        MediaFormat audioFormat = null;
        try {
            probe.setDataSource(srcPath);
            for (int i = 0; i < probe.getTrackCount(); i++) {
                MediaFormat format = probe.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime == null) {
                    continue;
                }
                if (videoTrack < 0 && mime.startsWith("video/")) {
                    videoTrack = i;
                    videoFormat = format;
                } else if (audioTrack < 0 && mime.startsWith("audio/")) {
                    audioTrack = i;
                    audioFormat = format;
                }
            }
        } finally {
            probe.release();
        }
        if (videoTrack < 0) {
            return false;
        }

        MediaMuxer muxer = new MediaMuxer(outFile.getAbsolutePath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        boolean started = false;
        try {
            muxer.setOrientationHint(readRotation(srcPath));
            int muxVideoTrack = muxer.addTrack(videoFormat);
            int muxAudioTrack = audioFormat != null ? muxer.addTrack(audioFormat) : -1;
            muxer.start();
            started = true;

            ByteBuffer buffer = ByteBuffer.allocate(Math.max(maxInputSize(videoFormat), maxInputSize(audioFormat)));
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

            // The video decides where the cut really begins: the key frame before startUs.
            MediaExtractor video = new MediaExtractor();
            long baseUs;
            int videoSamples;
            try {
                video.setDataSource(srcPath);
                video.selectTrack(videoTrack);
                video.seekTo(startUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                baseUs = video.getSampleTime();
                if (baseUs < 0) {
                    return false;
                }
                videoSamples = copySamples(video, muxer, muxVideoTrack, buffer, info, baseUs, endUs);
            } finally {
                video.release();
            }
            if (videoSamples == 0) {
                return false;
            }

            if (muxAudioTrack >= 0) {
                MediaExtractor audio = new MediaExtractor();
                try {
                    audio.setDataSource(srcPath);
                    audio.selectTrack(audioTrack);
                    audio.seekTo(baseUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                    copySamples(audio, muxer, muxAudioTrack, buffer, info, baseUs, endUs);
                } finally {
                    audio.release();
                }
            }
            muxer.stop();
            started = false;
            return true;
        } finally {
            if (started) {
                try {
                    muxer.stop();
                } catch (IllegalStateException e) {
                    Log.e(TAG, "muxer stop failed", e);
                }
            }
            muxer.release();
        }
    }

    /**
     * Writes the selected track's samples whose time is in [baseUs, endUs) to the muxer, shifted
     * so that baseUs becomes 0. Returns how many samples were written.
     */
    @TargetApi(18)
    private int copySamples(MediaExtractor extractor, MediaMuxer muxer, int muxTrack, ByteBuffer buffer,
                            MediaCodec.BufferInfo info, long baseUs, long endUs) {
        int written = 0;
        while (true) {
            buffer.clear();
            int size = extractor.readSampleData(buffer, 0);
            if (size < 0) {
                break;
            }
            long timeUs = extractor.getSampleTime();
            if (timeUs >= endUs) {
                break;
            }
            if (timeUs >= baseUs) {
                info.offset = 0;
                info.size = size;
                info.presentationTimeUs = timeUs - baseUs;
                // The extractor's sync flag maps to the muxer's key-frame flag; its other flags
                // (encrypted, partial frame) have no muxer meaning.
                info.flags = (extractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                        ? MediaCodec.BUFFER_FLAG_SYNC_FRAME : 0;
                muxer.writeSampleData(muxTrack, buffer, info);
                written++;
            }
            extractor.advance();
        }
        return written;
    }

    private static int maxInputSize(MediaFormat format) {
        if (format != null && format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
            int size = format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE);
            if (size > 0) {
                return size;
            }
        }
        return DEFAULT_BUFFER_SIZE;
    }

    /**
     * The rotation the source asks players to apply (phones record portrait video as rotated
     * landscape), so the cut plays the same way up; 0 when unknown.
     */
    private static int readRotation(String srcPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(srcPath);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            int degrees = rotation == null ? 0 : Integer.parseInt(rotation.trim());
            // setOrientationHint accepts only these four values.
            return (degrees == 90 || degrees == 180 || degrees == 270) ? degrees : 0;
        } catch (RuntimeException e) {
            Log.e(TAG, "no rotation", e);
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                Log.e(TAG, "release failed", e);
            }
        }
    }
}
