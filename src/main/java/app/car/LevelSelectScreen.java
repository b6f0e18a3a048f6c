/*
 * Shows a scrollable grid of numbered level blocks for the mode chosen on the main menu, and opens
 * a tapped level if it is unlocked. The grid has three rows, and blocks are numbered down each
 * column. The constructor sizes and lays out the blocks, clamps the unlocked count and registers
 * focus targets; onRender then draws blocks, locks, ticks and the bottom bar each frame. Sideways
 * movement comes from three paths that all shift blockPositions and scrollOffset together: drag
 * flings damped in updateScroll, held back/next buttons in onUpdate, and a speed-decay path while
 * scrolling is set. Touch callbacks mostly set flags, and onUpdate acts on them, including the
 * deferred return to the menu.
 */
package app.car;

import app.store.AutoAim;
import app.store.GameManager;
import app.store.MathUtil;
import app.store.Screen;
import app.store.Vector3;
import app.game.Log;
import app.game.PlatformService;
import app.game.Sprite;
import app.store.PelneFenStorage;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

public class LevelSelectScreen extends Screen
{
	/**
	 * Static, so it is shared by every instance; the constructor overwrites it only for modes 1 to
	 * 3, otherwise the previous screen's value stays.
	 */
	public static int levelColumns = 33;
	
	/**
	 * Next free slot in blockPositions; after layoutBlocks it equals levelColumns*3+1, so blocks
	 * use indices 1 through blockCount-1 and slot 0 stays empty.
	 */
	public int blockCount = 1;
	public int currentIndex;
	/**
	 * Highest level that can be opened; blocks above it show a lock, and blocks below it show a
	 * tick.
	 */
	public int unlockedLevels;
		
	public boolean touching = false;
	public int pendingLevel = 0;
	public Vector3 dragVelocity = new Vector3(0f, 0f);

	public Sprite indicatorImage;
	public Sprite scrollBarImage;
	
	public Sprite backgroundImage;	
	public Sprite levelBlockImage;
	public Sprite lockImage;
	
	public Sprite nextImage;
	public Sprite backImage;
	public Sprite backToMenuImage;

	public Vector3 indicatorPos;
	public Vector3 backToMenuPos;
	public Vector3 backPos;
	public Vector3 nextPos;

	public int touchDownX;
	public int touchDownY;
	/**
	 * Sized for up to 199 blocks; 33 columns fill indices 1 to 99.
	 */
	public Vector3[] blockPositions = new Vector3[200];

	
	public LevelSelectScreen() 
	{
		loadImages();

		//--
		
		switch(MainMenuScreen.lastMode)
		{
			case 1:
				unlockedLevels = GameMain.unlockedLevelsNovice;
				levelColumns = 33;
			break;

			case 2:
				unlockedLevels = GameMain.unlockedLevelsExpert;
				levelColumns = 17;
			break;

			case 3:
				unlockedLevels = GameMain.unlockedLevelsMaster;
				levelColumns = 17;
			break;
		}
		

		
		blockWidth = levelBlockImage.getWidth();
		blockHeight = levelBlockImage.getHeight();
		
		// Gaps are 30% of a block's width across and 20% of its width down, so a 100-pixel block
		// gives gaps of 30 and 20.
		blockSpacing = new Vector3(blockWidth*30/100, blockWidth*20/100);
		
		leftMargin = GameManager.screenWidth*5/100;
		topMargin = GameManager.screenHeight*20/100;
		
		// The last block's x, measured from 70% of the screen width, when the first block sits at
		// leftMargin; updateIndicator divides by it to map the scroll position onto the bar.
		contentWidth = leftMargin + blockWidth*(levelColumns-1) + blockSpacing.x*(levelColumns-1) - GameManager.screenWidth*70/100;
		
		int indicatorX = backImage.getWidth() + 5; 
		int indicatorY = GameManager.screenHeight - backImage.getHeight()/2 - indicatorImage.getHeight()/2 ;
		indicatorPos = new Vector3(indicatorX, indicatorY);
				
		// Length of the indicator's track: the screen width less two next-button widths, matching
		// the clamps in updateIndicator.
		indicatorTravel = GameManager.screenWidth - nextImage.getWidth()*2;
		
		// Clearing a tier's last level counts one past its last block (100 of 99, 52 of 51).
		unlockedLevels = Math.min(unlockedLevels, levelColumns * 3);
		// Must run after the clamp above, since layoutBlocks reads unlockedLevels to pick the
		// block it scrolls into view.
		layoutBlocks();

		backToMenuPos = new Vector3(0, 0);
		
		backPos = new Vector3(0, GameManager.screenHeight - backImage.getHeight());
		nextPos = new Vector3(GameManager.screenWidth - backImage.getWidth(), GameManager.screenHeight - backImage.getHeight());
		
		// Without the platform service a visible cursor is used for input, starting on level 1's
		// block.
		if(!PlatformService.isAvailable())
		{
			GameManager.cursorVisible = true;
			GameManager.cursor.x = (int)blockPositions[1].x;
			GameManager.cursor.y = (int)blockPositions[1].y;
		}

		// Needs the button positions created just above, because it sizes them from their images.
		refreshFocusTargets();

		// Records the "start" key once, only when it is absent and not expired.
		if(!PelneFenStorage.store.contains("start"))
		{
			if(!PelneFenStorage.store.isExpired("start"))
			{
				PelneFenStorage.store.record("start");
			}
			
		}
	}

	@Override
	public void onRender(PolygonSpriteBatch graphics, float delta) 
	{
		if(disabled)
		{
			return;
		}
		
		Sprite.drawAtPixel(graphics, backgroundImage, GameManager.screenWidth/2 - backgroundImage.getWidth()/2, GameManager.screenHeight/2 - backgroundImage.getHeight()/2);

		// Index 0 is skipped because numbering starts at 1; the loop also advances currentIndex,
		// which both the pulse test and the lock/label tests read.
		for(int i=1;i<blockCount;i++)
		{
			// currentIndex still holds the previous block here, so this pulses the last unlocked level
			if(currentIndex == unlockedLevels - 1)
			{
				// The scale swings between 0.9 and 1.1; spinAngle gains 10 degrees per frame, so
				// one pulse takes 36 frames before it wraps to 0.
				float scale = MathUtil.sinDegrees(spinAngle) * 0.1f + 1f;
				spinAngle += 10;
				
				if(spinAngle > 360)
				{
					spinAngle = 0;
				}
				
				Sprite.drawRotated(graphics, tintedBlockImage, (int)blockPositions[i].x, (int)blockPositions[i].y, levelBlockImage.getWidth()/2, levelBlockImage.getHeight()/2, 0, scale, scale);
			}
			else
			{
				Sprite.drawAtPixel(graphics, levelBlockImage, (int)blockPositions[i].x, (int)blockPositions[i].y);
			}
			
			currentIndex = i;
			
			// With 12 unlocked, blocks 1 to 11 get a number and a tick, block 12 a number only
			// (and the pulse), and blocks 13 and up a lock.
			if(currentIndex > unlockedLevels)
			{
				Sprite.drawAtPixel(graphics, lockImage, (int)blockPositions[i].x + blockWidth/2 - lockImage.getWidth()/2, (int)blockPositions[i].y + blockHeight/2 - lockImage.getHeight()/2);
			}
			else
			{
				int labelHeight = GameMain.headingFont.getLineHeight();
				int width = GameMain.headingFont.measureWidth(String.valueOf(currentIndex));
				
				float textX = blockPositions[i].x + blockWidth/2f - width/2f;
				float textY = blockPositions[i].y + blockHeight/2f - labelHeight/2f;
				GameMain.headingFont.drawText(""+currentIndex, graphics, (int)textX, (int)textY);

				if(currentIndex < unlockedLevels)
				{
					Sprite.drawAt(graphics, greenTickImage, (int)blockPositions[i].x + levelBlockImage.getWidth()/2f, (int)blockPositions[i].y);
				}
			}			
		}

		//-

		Sprite.drawAtPixel(graphics, scrollBarImage, 0, GameManager.screenHeight - backImage.getHeight()/2 - scrollBarImage.getHeight()/2);

		Sprite.drawAtPixel(graphics, backImage, (int)backPos.x, (int)backPos.y);
		Sprite.drawAtPixel(graphics, nextImage, (int)nextPos.x, (int)nextPos.y);
	
		Sprite.drawAtPixel(graphics, indicatorImage, (int)indicatorPos.x, (int)indicatorPos.y);
		
		// Drawn last, so the menu button in the top-left corner sits over any block scrolled
		// beneath it.
		Sprite.drawAtPixel(graphics, backToMenuImage, (int)backToMenuPos.x, (int)backToMenuPos.y);
	}

	@Override
	public void onDispose()
	{
		// Drops the references to the sprites and vectors, then clears the AutoAim targets
		// registered by refreshFocusTargets.
		indicatorImage = null;
		scrollBarImage = null;
		backgroundImage = null;
		backImage = null;
		nextImage = null;
		lockImage = null;
		levelBlockImage = null;
		blockSpacing = null;
		lockImage = null;
		dragVelocity = null;
		indicatorPos = null;
		backToMenuPos = null;
		backPos = null;
		nextPos = null;
		
		AutoAim.clearTargets();
	}

	
	@Override
	public void refreshFocusTargets()
	{
		// Rebuilds the list from scratch, so repeated calls do not duplicate entries; the menu
		// button is added first and selected.
		AutoAim.clearTargets();
		
		backToMenuPos.setSizeFrom(backToMenuImage, true);
		AutoAim.addWaypoint(backToMenuPos);
		AutoAim.selectAndCenter(backToMenuPos);
		
		backPos.setSizeFrom(backImage, true);
	  	AutoAim.addWaypoint(backPos);
			
		nextPos.setSizeFrom(nextImage, true);
	  	AutoAim.addWaypoint(nextPos);
			
		// Only blocks 1 to unlockedLevels are added; locked blocks get no waypoint.
		for(int i=1;i<=unlockedLevels;i++)
		{
			blockPositions[i].setSizeFrom(levelBlockImage, true);
			
		  	AutoAim.addWaypoint(blockPositions[i]);
		}
	}

	@Override
	public void onUpdate()
	{
		// Set by onBack; the menu switch happens on the next call here, not during the touch.
		if(exitRequested)
		{
			exitRequested = false;
			goToMainMenu();
			return;
		}
		
		// While scrolling is set, scrollSpeed moves one step toward zero per update, and it is
		// zeroed at either end: the first block has reached leftMargin, or the last block has
		// reached 80% of the screen width.
		if(scrolling)
		{
			if(scrollSpeed == 0)
			{
				scrolling = false;
			}
			else if(scrollSpeed > 0)
			{
				scrollSpeed--;
			}
			else
			{
				scrollSpeed++;
			}
			
			if( blockPositions[1].x >= leftMargin && scrollSpeed > 0)
			{
				scrollSpeed = 0;
			}
			
			if(blockPositions[blockCount-1].x <= GameManager.screenWidth*80/100 && scrollSpeed < 0)
			{
				scrollSpeed = 0;
			}
		
			for(int i=1;i<blockCount;i++)
			{
				blockPositions[i].x += scrollSpeed;
			}
			// updateScroll places the blocks from scrollOffset, so it moves with them.
			scrollOffset.x += scrollSpeed;
		}
		
		//-
		
		updateScroll();
		
		//-

		
		if(scrollLeftHeld)
		{
			// If both flags are set, the right-held check below wins and the step is +6.
			scrollStep = -6;
		}
		else
		{
			scrollStep = 0;
		}
		
		if(scrollRightHeld)
		{
			scrollStep = 6;
		}
		else if(!scrollLeftHeld)
		{
			scrollStep = 0;
		}
			
		// The same end stops as the speed path; returning here also skips updateIndicator for this
		// update.
		if( blockPositions[1].x >= leftMargin && scrollStep > 0)
		{
			scrollStep = 0;
			return;
		}
		
		if(blockPositions[blockCount-1].x <= GameManager.screenWidth*80/100 && scrollStep < 0)
		{
			scrollStep = 0;
			return;
		}
			
		
		// A zero step still passes through here, so updateIndicator runs on every update that is
		// not stopped at an end.
		for(int i=1;i<blockCount;i++)
		{
			blockPositions[i].x += scrollStep;
		}
		scrollOffset.x += scrollStep;

		updateIndicator();
	}
	
	
	public void updateIndicator()
	{
		// Maps the last block's x onto the bar. At 70% of the screen width the result clamps to
		// the right end, and contentWidth further right it reaches nextWidth. With an 800-pixel
		// screen and 50-pixel buttons, indicatorTravel is 700 and the left end is 800 - 700 - 50 =
		// 50.
		indicatorPos.x = GameManager.screenWidth - (blockPositions[blockCount-1].x - GameManager.screenWidth*70/100) * indicatorTravel / contentWidth - nextImage.getWidth();

		if(indicatorPos.x > GameManager.screenWidth - (nextImage.getWidth() + indicatorImage.getWidth()))
		{
			indicatorPos.x = GameManager.screenWidth - (nextImage.getWidth() + indicatorImage.getWidth());
		}
		
		if(indicatorPos.x < nextImage.getWidth())
		{
			indicatorPos.x = nextImage.getWidth();
		}
	}
	
	
	public void goToMainMenu()
	{
		GameMain.playBackSound();
		GameMain.switchView(302);
	}
	
	public void scrollRight()
	{
		GameMain.playClickSound();
		scrollRightHeld = true;
	}
	
	public void scrollLeft()
	{
		GameMain.playClickSound();
		scrollLeftHeld = true;
	}
	
	public void handleRightKey() 
	{		
		scrollRight();
	}

	/**
	 * Key-driven tap: runs the touch-down logic at the cursor, so it can also hit the bottom
	 * buttons or the menu button, then tries the cursor as a level pick.
	 */
	public void handleTouchPress() 
	{
		onPointerDown(0, (int)GameManager.cursor.x, (int)GameManager.cursor.y);
		selectLevelAt((int)GameManager.cursor.x, (int)GameManager.cursor.y);
	}
	
	public void handleLeftKey() 
	{
		scrollLeft();
	}

	@Override
	public void onPaint(PolygonSpriteBatch graphics) 
	{
		
	}
	
	public void onReset() 
	{
		
	}
	
	public void onEnter2() 
	{
		
	}
	
	
	/**
	 * -999 means no pointer is tracked; onPointerDown claims the first pointer and onPointerUp
	 * frees it.
	 */
	public int activePointerId = -999;
	public int touchStartX;

	public float scrollDelta = 0f;
	public float scrollDamping = 0.1f;
	/**
	 * Summed absolute drag movement of the tracked pointer; above 10, the release counts as a
	 * drag, not a tap.
	 */
	public int dragTravel;	
	public int dragStartX;
	public int dragDelta;	
	/**
	 * Largest distance from dragStartX in the current drag; onPointerDrag resets it and re-anchors
	 * dragStartX when the distance stops growing.
	 */
	public int maxDragDistance;	
			
	public float spinAngle;
	public Sprite tintedBlockImage;
	public Sprite greenTickImage;
	
	@Override
	public void onPointerUp(int pointerId, int x, int y) 
	{
		touching = false;
		
		// A release after more than 10 pixels of tracked drag ends here, before the level pick and
		// before the held flags below are cleared.
		if(activePointerId == pointerId)
		{
			activePointerId = -999;
			
			if(dragTravel > 10)
			{
				return;
			}
		}
		
		// The bottom 10% holds the button bar, so taps there never pick a level. A tap must land
		// within a tenth of the screen of the touch-down point on both axes: 80 by 48 pixels on an
		// 800x480 screen.
		if(y < GameManager.screenHeight*90/100)
		{
			if( Math.abs(x - touchDownX) < GameManager.screenWidth/10 && 
					Math.abs(y - touchDownY) < GameManager.screenHeight/10)			
			{
				selectLevelAt(x, y);			
			}
			
			maxDragDistance = 0;
		}
		
		scrollRightHeld = false;
		scrollLeftHeld = false;
	}
	
	@Override
	public void onKeyUp(int keyCode) 
	{
		if(disabled)
		{
			return;
		}

		switch(keyCode)
		{
			// Scroll keys set a held flag on release, and onKeyDown clears both flags on the next
			// press of either key.
			case 116:
				onReset();
			break;

			case 117:
				onEnter2();
			break;

			case 101:
				handleRightKey();
			break;

			case 102:
				handleLeftKey();
			break;

			case 103:
				handleTouchPress();
			break;
		}
	}
	
	@Override
	public void onKeyDown(int keyCode) 
	{
		switch (keyCode) 
		{
			case 101:
			case 102:
				scrollRightHeld = false;
				scrollLeftHeld = false;
			break;

			default:
				break;
		}
	}

	@Override
	public void onPointerDown(int pointerId, int x, int y) 
	{
		if(disabled)
		{
			return;
		}
				
		touching = true;
		
		// Only touches above the bottom band reset the drag anchor, stop the speed-decay scroll
		// and set the tap origin.
		if(y < GameManager.screenHeight*90/100)
		{
			dragStartX = x;
			scrolling = false;
			scrollSpeed = 0;
			
			touchDownX = x;
			touchDownY = y;
		}
		
		// Button areas are twice the image width. Bottom-left moves the blocks right, toward lower
		// levels; bottom-right moves them left. The top-left menu button only requests an exit.
		if(x < backImage.getWidth()*2 && y > GameManager.screenHeight - backImage.getHeight())
		{
			scrollRight();
		}
		else if(x > GameManager.screenWidth - nextImage.getWidth()*2 && y > GameManager.screenHeight - nextImage.getHeight())
		{
			scrollLeft();
		}
		else if(x < backToMenuImage.getWidth() && y < backToMenuImage.getHeight())
		{
			onBack();
		}
		
		
		// Only the first pointer down is tracked for drag travel; later pointers are ignored until
		// it is released.
		if(activePointerId == -999)
		{
			activePointerId = pointerId;
			
			touchStartX = x;
			dragTravel = 0;
		}
	}

	@Override
	public void onDialogResult(int result, int dialogId) 
	{
			
	}

	public void onDrag(int x, int y)
	{
		// touchStartX moves to x on each call, so x - touchStartX is the movement since the
		// previous drag event, smoothed into the scrollDelta that updateScroll consumes.
		scrollDelta = MathUtil.lerp(scrollDelta, x - touchStartX, 0.5f);

		touchStartX = x;

		// A smoothed step above 100 is left out of dragTravel; large leftward steps are still
		// counted.
		if(scrollDelta > 100)
		{
			return;
		}

		dragTravel += Math.abs(scrollDelta);
	}
	
	@Override
	public void onBack()
	{
		exitRequested = true;
	}
	
	@Override
	public void onPause() 
	{
		GameMain.stopMenuMusic();		
	}

	@Override
	public void onResume() 
	{
		GameMain.playMenuMusicIfEnabled();
	}
	
	@Override
	public void onPointerDrag(int pointerId, int x, int y) 
	{
		if(activePointerId == pointerId)
		{
			onDrag(x, y);
		}
		
		if(y < GameManager.screenHeight*90/100)
		{
			// One thirtieth of the screen width per 100 pixels of drag from dragStartX.
			dragVelocity.x = (GameManager.screenWidth/30) * (x-dragStartX)/100;
			
			dragDelta = Math.abs(x-dragStartX);
			
			// While the distance keeps growing the anchor stays. Once it does not, as in a pause
			// or a reversal, dragStartX moves to x and the maximum restarts at 0.
			if(dragDelta > maxDragDistance)
			{
				maxDragDistance = dragDelta;
			}
			else
			{
				dragStartX = x;
				maxDragDistance = 0;
			}
		}
	}
	
	public final void selectLevelAt(int x, int y)
	{		
		for(int i=1;i<blockCount;i++)
		{
			// The bounds are strict, so a touch exactly on a block's edge misses it; the loop does
			// not stop at a hit.
			if(x > blockPositions[i].x && x < blockPositions[i].x + blockWidth && y > blockPositions[i].y && y < blockPositions[i].y + blockHeight)
			{
				// With unlockAllCheat set, locked blocks open as well.
				if(i > unlockedLevels && !GameMain.unlockAllCheat)
				{					
					GameMain.playWrongLevelSound();
				}
				else
				{
					LevelLoader.levelNumber = i;
					
					if(LevelLoader.levelNumber > 100)
					{
						LevelLoader.levelNumber = 100;
					}
					
					GameMain.releaseMenuMusic();

					String mode = "novice";

					// Any mode other than 2 or 3 is logged as novice.
					switch(MainMenuScreen.lastMode)
					{
						case 2:
							mode = "expert";
							break;
						case 3:
							mode = "master";
							break;
					}

					GameScreen.logLevelStart(mode, LevelLoader.levelNumber);
					GameMain.switchView(304);
				}
			}
		}
	}
	
	
	/**
	 * Creates every block vector once, numbering down each column (column 1 gets 1 to 3, column 2
	 * gets 4 to 6), and sets y for good; x is later recomputed from scrollOffset by updateScroll.
	 */
	public final void layoutBlocks()
	{
		for(int x=1;x<=levelColumns;x++)
		{
			for(int y=1;y<=3;y++)
			{			
				float posX = leftMargin+(x-1)*blockWidth + (x-1)*blockSpacing.x;
				float posY = topMargin+(y-1)*blockHeight + (y-1)*blockSpacing.y;
			
				blockPositions[blockCount] = new Vector3(posX, posY);
	
				blockCount++;
			}
		}
		
		// scrollDelta is still 0 here, so the updateScroll call below does not return early; it
		// replaces the leftMargin x positions with 25 + column*(blockWidth+spacing).
		scrollOffset = new Vector3();
		scrollOffset.x = 25;
		scrollOffset.y = 0;
		
		updateScroll();
		
		//scroll to last unlocked
		if(unlockedLevels > 15)
		{
			// After the constructor's clamp, pos is at most levelColumns*3, so the cap of 94
			// matters only with 33 columns.
			int pos = unlockedLevels;
			
			if(pos > 94)
			{
				pos = 94;
			}
			
			// Shifts the offset so block pos lands at 60% of the screen: on an 800-pixel screen, a
			// block at x=1000 moves the offset by 480 - 1000 = -520.
			float x = GameManager.screenWidth*0.6f - (blockPositions[pos]).x;

			scrollOffset.x += x;
			
			updateScroll();
		}
	}

	public final void loadImages()
	{
		backgroundImage = new Sprite("/images/level/levelselect_screen.png", true);
		levelBlockImage = new Sprite("/images/level/levelblock.png", true);
		lockImage = new Sprite("/images/level/lock.png", true);

		nextImage = new Sprite("/images/level/next.png", true);
		backImage = new Sprite("/images/level/back.png", true);
		
		scrollBarImage = new Sprite("/images/level/scrollBarBG.png", true);
		indicatorImage = new Sprite("/images/level/indicator.png", true);
		
		backToMenuImage = new Sprite("/images/level/backToMenu.png", true);
	
		greenTickImage = new Sprite("images/level/greenTick.png", true);

		tintedBlockImage = new Sprite("images/level/tintedLevelblock.png", true);
	}

	/**
	 * Applies one frame of drag fling: it adds scrollDelta to scrollOffset, damps scrollDelta
	 * toward 0 by scrollDamping and rebuilds every block's x from the offset. Both early returns
	 * also skip the damping, so scrollDelta keeps its value while the list sits at an end.
	 */
	public final void updateScroll()
	{
		// stop the fling at either end of the list
		if(scrollDelta < 0 && blockPositions[blockCount-1].x < GameManager.screenWidth*0.85f)
		{	
			return;
		}
		
		if(scrollDelta > 0 && blockPositions[1].x > 0)
		{			
			return;
		}
		
		Log.info("dx : " + scrollDelta);
		
		scrollOffset.x += scrollDelta;
		
		scrollDelta = MathUtil.lerp(scrollDelta, 0, scrollDamping);
		
		for(int x=0;x<levelColumns;x++)
		{
			for(int y=0;y<3;y++)
			{			
				// Uses the same column-by-column numbering and column spacing (a block and a gap)
				// as layoutBlocks.
				int index = x * 3 + y + 1;
				
				// Only x changes here; y stays as layoutBlocks set it.
				blockPositions[index].x = scrollOffset.x + x*(blockWidth + blockSpacing.x);
				
			}
		}
	}
	
	public Vector3 scrollOffset;	
	
	public int blockWidth;
	public int blockHeight;
	public Vector3 blockSpacing;
	public float leftMargin;
	public float topMargin;
	public float contentWidth;
	public float indicatorTravel;
	
	public boolean scrollLeftHeld;
	public boolean scrollRightHeld;
	
	/**
	 * Per-update speed of the decay path, moved by 1 per update toward 0.
	 */
	public int scrollSpeed;
	/**
	 * Per-update shift from the held buttons: -6, 0 or +6.
	 */
	public int scrollStep;

	public boolean scrolling;

	/**
	 * When set, rendering, key releases and pointer presses are ignored.
	 */
	public boolean disabled;
	public boolean exitRequested;
}
