/*
 * Builds one playable character: the constructor sets its stats, screen size and sprite sheet, and
 * makes each animation from frame indices into a 5-row, 7-column sheet with per-frame times. Its
 * moveLeft/moveRight move X by Speed*deltaTime toward a target, snap onto it when the step would
 * reach it, and switch in the matching walk animation. Player.move() calls them and then sets the
 * facing and the rects.
 */
package quicksilver.chompysdodgeball;

import silverbolt.platform.Animation;

public class SalsaRojo extends Player 
{	
	public SalsaRojo(int sheetWidth, int sheetHeight, int screenWidth, int screenHeight, boolean human)
	{
		isHuman = human;
	    
		// Player.takeDamage() stuns for MAX_RECOVER - Recover = 7.5 - 7.7 = -0.2, so the next
		// Update() ends the stun at once.
		Speed = 0.32500002F;
	    Strength = 0.32500002F;
	    Recover = 7.7000003F; //In seconds
	    
	    this.screenWidth = screenWidth;
	    this.screenHeight = screenHeight;
	    
	    SHEET_WIDTH = sheetWidth;
	    SHEET_HEIGHT = sheetHeight;
	    
	    this.BACK_SHEET_WIDTH = sheetWidth;
	    this.BACK_SHEET_HEIGHT = sheetHeight;
	    
	    // 5 rows by 7 columns give 35 cells, indices 0 to 34, which the frame lists below draw
	    // from.
	    ROWS = 5;
	    COLUMNS = 7;
	    
	    int[] idlei = {0};
	    float[] idlet = {0.1f};
	    idle = new Animation(idlei, idlet, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, true, false, false);
	    
	    int[] idleWithBalli = {1};
	    float[] idleWithBallt = {0.1f};
	    idleWithBall = new Animation(idleWithBalli, idleWithBallt, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, true, false, false);
	    
	    int[] walki = {2,3,4,5};
	    float[] walkt = {0.1f,0.1f,0.1f,0.1f};
	    walk = new Animation(walki, walkt, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, true, false, true);
	    
	    int[] walkWithBalli = {6,7,8,9,10,11};
	    float[] walkWithBallt = {0.1f,0.1f,0.1f,0.1f,0.1f,0.1f};
	    walkWithBall = new Animation(walkWithBalli, walkWithBallt, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, true, false, true);
	    
	    int[] pickUpBalli = {13,14,15,16,17};
	    float[] pickUpBallt = {0.2f,0.1f,0.2f,0.1f,0.1f};
	    // The first flag is false for pickUpBall, throwBall and hit, the animations whose
	    // isComplete() Player.Update() checks before returning to idle.
	    pickUpBall = new Animation(pickUpBalli, pickUpBallt, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, false, false, false);
	    
	    // Reuses the last two pick-up frames in reverse, then frame 18.
	    int[] throwBalli = {17,16,18};
	    float[] throwBallt = {0.1f,0.1f,0.1f};
	    throwBall = new Animation(throwBalli, throwBallt, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, false, false, false);
	    
	    int[] hiti = {19,20,21,22,23,24,25,26}; 
	    // 7.7 / (8*5) = 0.1925 per short frame. The third frame lasts 7.7 - 0.1925 = 7.5075; this
	    // is the frame Player.Update() pauses for a human player, and unpaused the whole hit runs
	    // 7*0.1925 + 7.5075 = 8.855.
	    defaultHitFrameTime = (Recover/(hiti.length*5));
	    float[] hitt = {defaultHitFrameTime,defaultHitFrameTime,Recover-defaultHitFrameTime,
	    		defaultHitFrameTime,defaultHitFrameTime,defaultHitFrameTime,defaultHitFrameTime,defaultHitFrameTime};
	    hit = new Animation(hiti, hitt, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, false, false, false);
	    
	    int[] wini = {27,28,29};
	    float[] wint = {0.1f,0.1f,0.1f};
	    win = new Animation(wini, wint, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, false, false, false);
	    
	    int[] losei = {31,32,33,34};
	    float[] loset = {0.1f,0.1f,0.1f,0.1f};
	    lose = new Animation(losei, loset, SHEET_WIDTH, SHEET_HEIGHT, ROWS, COLUMNS, true, false, false);
	    
	    // Player.Update() dereferences currentAnimation, so it must be set before the first frame.
	    currentAnimation = idle;
	}
	
	public void moveRight(float deltaTime, float positionX)
	{
		float dist = Speed*deltaTime;
		
		// The target is compared with the truncated next position. X 100, Speed 0.325 and
		// deltaTime 16 give dist 5.2 and (int)105.2 = 105, so a target of 103 is taken exactly,
		// while 110 only advances X to 105.2.
		if(positionX < (int)(X + dist))
		{
			X = positionX;
		}
		else
        {
        	X += dist;
        }
		
		// The animation is reset only when switching into a walk, so a running cycle carries on
		// between frames.
		if(!(currentAnimation == walk || currentAnimation == walkWithBall))
		{
			if(hasBall)
    		{
				currentAnimation = walkWithBall;
				currentAnimation.resetAnimation();
    		}
			else
			{
				currentAnimation = walk;
				currentAnimation.resetAnimation();
			}
		}
	}
	
	public void moveLeft(float deltaTime, float positionX)
	{
		float dist = Speed*deltaTime;
		
		// This is the mirror of moveRight: from X 100 with dist 5.2, (int)94.8 = 94, so a target
		// of 97 snaps and a target of 90 moves X to 94.8.
		if(positionX > (int)(X - dist))
		{
			X = positionX;
		}
		else
        {
        	X -= dist;
        }

		if(!(currentAnimation == walk || currentAnimation == walkWithBall))
		{
			if(hasBall)
    		{
				currentAnimation = walkWithBall;
				currentAnimation.resetAnimation();
    		}
			else
			{
				currentAnimation = walk;
				currentAnimation.resetAnimation();
			}
		}
	}
}
