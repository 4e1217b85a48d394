/*
 * Joins several MP4 files end to end into one MP4 by copying their encoded samples without
 * re-encoding. appendVideo first creates at most one video and one audio output track from the
 * first input's formats, then starts the muxer. It reads each input in order and writes every
 * sample of its video and audio tracks with a running time offset, so later clips follow earlier
 * ones. Any exception ends the copy and returns false, and the finally block releases the
 * extractors and stops and releases the muxer in both outcomes.
 */
package com.normelin.royal.util;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.nio.ByteBuffer;

/**
 * 视频拼接: 把多段 mp4 依次写入同一个输出文件
 */
public class VideoUtils {

	/** 拼接成功返回 true */
	public static boolean appendVideo(Context context, String outputPath, String[] videoPaths) {
		MediaMuxer muxer = null;
		MediaExtractor first = null;
		MediaExtractor extractor = null;
		try {
			muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
			int videoTrack = -1;
			int audioTrack = -1;
			// 以第一段的格式建立轨道
			first = new MediaExtractor();
			// An empty path array throws here, and the method returns false.
			first.setDataSource(videoPaths[0]);
			for (int i = 0; i < first.getTrackCount(); i++) {
				MediaFormat format = first.getTrackFormat(i);
				String mime = format.getString(MediaFormat.KEY_MIME);
				if (mime.startsWith("video/") && videoTrack < 0) {
					videoTrack = muxer.addTrack(format);
				} else if (mime.startsWith("audio/") && audioTrack < 0) {
					audioTrack = muxer.addTrack(format);
				}
			}
			first.release();
			first = null;
			// All tracks must be added before start, which is why the first input is scanned on
			// its own before any sample is written.
			muxer.start();

			// Each sample is read whole into this single reused 1 MiB buffer.
			ByteBuffer buffer = ByteBuffer.allocate(1024 * 1024);
			MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
			long videoOffset = 0;
			long audioOffset = 0;
			for (String path : videoPaths) {
				extractor = new MediaExtractor();
				extractor.setDataSource(path);
				long lastVideo = 0;
				long lastAudio = 0;
				for (int i = 0; i < extractor.getTrackCount(); i++) {
					String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
					// Tracks are matched by mime prefix to the output tracks built from the first
					// file; other track kinds are skipped.
					int target = mime.startsWith("video/") ? videoTrack : mime.startsWith("audio/") ? audioTrack : -1;
					if (target < 0) {
						continue;
					}
					boolean isVideo = mime.startsWith("video/");
					extractor.selectTrack(i);
					while (true) {
						int size = extractor.readSampleData(buffer, 0);
						if (size < 0) {
							break;
						}
						long time = extractor.getSampleTime();
						info.offset = 0;
						info.size = size;
						info.flags = extractor.getSampleFlags();
						// Example: if the first clip's last video sample is at 4000000 µs, the
						// second clip's first video sample at 0 is written at 4033000 µs.
						info.presentationTimeUs = time + (isVideo ? videoOffset : audioOffset);
						muxer.writeSampleData(target, buffer, info);
						if (isVideo) {
							lastVideo = Math.max(lastVideo, time);
						} else {
							lastAudio = Math.max(lastAudio, time);
						}
						extractor.advance();
					}
					extractor.unselectTrack(i);
				}
				extractor.release();
				extractor = null;
				// Offsets grow by the largest sample time seen for each kind plus a fixed 33000 µs
				// for video or 23000 µs for audio; a clip with no audio still advances the audio
				// offset by 23000 µs.
				videoOffset += lastVideo + 33000;
				audioOffset += lastAudio + 23000;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (first != null) {
				first.release();
			}
			if (extractor != null) {
				extractor.release();
			}
			if (muxer != null) {
				try {
					// Stop runs on success and failure alike; an exception from it is ignored so
					// that release still runs.
					muxer.stop();
				} catch (Exception ignored) {
				}
				muxer.release();
			}
		}
	}
}
