/*
 * Plays sprite frame sequences by wall-clock time for an owning entity. Each sequence is a frame
 * array plus its total time, split evenly across its frames. advance moves on one frame once that
 * share has passed, and setSequence picks the sequence and its loop count. After the last loop,
 * the owner's onStep gets the sequence index and the last frame is held.
 */
package app.store;

import app.game.SpriteFrame;

public class Animation {
	public SpriteFrame [][] frames;
	public int currentFrame;
	public int currentSeq;
	public int [] frameTimes ; //the total time each sequence takes
	public long lastFrameMillis;
	public int loopsLeft;
	public Entity owner;
	
	public Animation(Entity owner) {
		frames = new SpriteFrame[1][];
		frameTimes = new int[1];
		lastFrameMillis = System.currentTimeMillis();
		// A value of -1 loops forever, since advance only decrements it at a wrap and it can never
		// reach 0 from below.
		loopsLeft = -1;
		this.owner = owner;
	}
	
	public void addFrames(SpriteFrame[] frames,int time) {
		// The constructor's single slot starts null, so the first call fills it and each later
		// call appends one sequence.
		if (this.frames[this.frames.length - 1] != null) {	//Not new
			this.frames = MathUtil.growSpriteFrameArray(this.frames,1);
			this.frameTimes = MathUtil.growIntArray(this.frameTimes, 1);
		}
		
		this.frames[this.frames.length - 1] = frames;
		
		int[] ints  = new int [frames.length];
		// calculate the sequence frame times
		int maxW = 0;
		int maxH = 0;
		for (int i = 0; i < frames.length; i++) {
			try {
				
				ints[i] = time / frames.length;
				
				int w = frames[i].region.getWidth() ;
				if (w > maxW) {
					maxW = w;
				}
				
				int h = frames[i].region.getHeight() ;
				if (h > maxH) {
					maxH = h;
				}
				
			} catch (Exception ex) {
				ex.printStackTrace();
				
			}
			
		}
		this.frameTimes[this.frameTimes.length - 1] = time;
	}
	
	public int currentFrameWidth() {
		return frames[currentSeq][currentFrame].originalWidth;
	}
	public int currentFrameHeight() {
		return frames[currentSeq][currentFrame].originalHeight;
	}
	public void advance() {
		
		long millis = System.currentTimeMillis();
		// A total time of -1 freezes the sequence on its current frame.
		if (frameTimes[currentSeq] == -1) {
			return;
		}
		
		if (millis - lastFrameMillis > getFrameDuration(currentSeq, currentFrame)) {
			if (loopsLeft == 0) {
				return;
			}
			currentFrame++;
			lastFrameMillis = millis;
			if (currentFrame >= frames[currentSeq].length) {
				loopsLeft--;
				if (loopsLeft == 0) {
					owner.onStep(currentSeq);
					currentFrame = frames[currentSeq].length - 1;
					return;
				}
				currentFrame = 0;
				return;
			}
		}
	}
	
	public void setSequence(int sequence, boolean restart, int loops) {
		if (this.currentSeq != sequence || restart) {
			currentFrame = 0;
			loopsLeft = loops;
		}
		
		currentSeq = sequence;
	}
	
	/**
	 * Integer division: 500 ms over 4 frames gives 125 ms per frame, and frameId does not change
	 * the result.
	 */
	public int getFrameDuration(int seq, int frameId) {
		return frameTimes[seq] / frames[seq].length;
	}
	
}
