/*
 * Holds the shared state and per-frame logic of a dodgeball player, while each concrete character
 * supplies its stats, its animations and the clamped moveLeft/moveRight steps. move() steps toward
 * a given X through the subclass's moveLeft/moveRight. AI() picks a target from AIMODE and the
 * ball counts, then steps toward it with determineMovement(). Update() counts down the stun timer
 * and swaps finished one-shot animations back to idle, so it ends what takeDamage() starts. After
 * each move the horizontal rect edges are rebuilt from X, and shrink()/unShrink() rescale the
 * half-sizes and the four rects in place.
 */
package quicksilver.chompysdodgeball;

import android.graphics.Rect;

import silverbolt.platform.Animation;
import silverbolt.platform.DebugManager;

public abstract class Player 
{
    /**
     * Static, so it is shared by every Player; AI() switches on it, and changing it changes the
     * behaviour of every player whose AI() is run.
     */
    public static int AIMODE = 0;
    public static final int AINUTTER = 0;
    public static final int AIHOARDER = 1;
    public static final int AICHUCKER = 2;
    public static final int AIBERSERKER = 3;
    public static final int AIAIMER = 4;
    public static final int AIPONG = 5;

    public boolean isHuman;

    protected final float SPEED_ADJUSTMENT = 0.025F;
    protected final float STRENGTH_ADJUSTMENT = 0.025F;
    protected final float RECOVER_ADJUSTMENT = 0.55F;

    /**
     * Speed scales both movement paths: determineMovement() steps 0.5*Speed*deltaTime, and the
     * subclass moveLeft/moveRight step Speed*deltaTime. A higher Recover means a shorter stun,
     * since takeDamage() sets stunTimer to MAX_RECOVER - Recover.
     */
    public float Y, X, Speed, Strength, Recover;
    protected int SHEET_WIDTH, SHEET_HEIGHT, BACK_SHEET_WIDTH, BACK_SHEET_HEIGHT, ROWS, COLUMNS;
    public int HEIGHT_HALF, WIDTH_HALF;
    /**
     * Half-extents of the catch and collision boxes around X. When the player moves, only the left
     * and right edges of the rects are rebuilt from these.
     */
    protected float CATCH_HEIGHT_HALF, CATCH_WIDTH_HALF, COLLISION_HEIGHT_HALF, COLLISION_WIDTH_HALF;

    public Rect catchRect, collisionRect, dstRect, sparkleRect;

    protected int screenWidth;
    protected int screenHeight;

    /**
     * Picks between the with-ball and empty-handed idle and walk animations whenever one of them
     * is switched in.
     */
    public boolean hasBall = false;
    public boolean wantsToThrow = false;
    public boolean isStunned = false; // Set when taking damage, cleared once the stun timer runs out
    public boolean isInvincible = false;
    public boolean isShrunk = false;
    /**
     * Counted down by Update(); isStunned and any paused animation are cleared once it reaches
     * zero or below.
     */
    public float stunTimer = 0;

    public int MAXLIVES = 5;
    /**
     * Set from MAXLIVES when the object is built, so later changes to MAXLIVES leave lives as it
     * was.
     */
    public int lives = MAXLIVES;
    /**
     * Read by AI(): a value of zero or less sends the player to patrol instead of chasing a ball.
     */
    public int ballsOnSide = 0;
    /**
     * Compared with maxBarrage by the hoarder AI, which resets it to 0 when it stops wanting to
     * throw.
     */
    public int barrage = 0;
    protected final int maxBarrage = 3;

    /**
     * Patrol target kept between calls. AI() only changes it outside the middle band of the
     * screen, so a player in the middle keeps heading the same way.
     */
    protected float defaultMoveTo = 0;
    public int damageTaken = 0;
    
    public final float MAX_RECOVER = 7.5f;
    public final float TAP_RECOVER = 0.5f;
    /**
     * Together with isStunned, this decides whether stunnedMove() shifts Y.
     */
    public boolean vibrate = false;
    public float vibrateTime = 0f;
    public float originalY = 0f;
    public boolean vibrateMove = true;
    public int ballNumber;
    /**
     * Absolute X distance covered by the last move() call; it stays 0 when move() is blocked.
     */
    public float deltaDistance = 0.0f;
    public Animation currentAnimation, idle, idleWithBall, walk, walkWithBall, pickUpBall, throwBall, hit, win, lose;
    /**
     * Advanced by Update() while invincible: at 1440 per unit of deltaTime, a deltaTime of 0.25
     * adds 360.
     */
    public float sparkleAngle = 0.0f;
    public float sparkleRotationSpeed = 1440.0f;
    /**
     * Set by each subclass constructor from its Recover; Update() compares frame times against it
     * to find the long hit frame.
     */
    protected float defaultHitFrameTime;
    
    public int numfastBallsLeft = 0;
    
    /**
     * Updates the sparkle rotation, the stun state and the current animation.
     * @param deltaTime time elapsed since the last update
     */
    public void Update(double deltaTime)
    {
    	if(isInvincible)
    	{
    		sparkleAngle += sparkleRotationSpeed * deltaTime;
    	}
    	
    	if(isHuman)
    	{
    		// For a human player, any hit frame timed above defaultHitFrameTime is paused, and the
    		// pause is lifted below only once stunTimer runs out. The on-screen stun therefore
    		// follows the timer rather than the frame length.
    		if(currentAnimation == hit)
    		{
    			if(currentAnimation.timePerFrame[currentAnimation.currentIndex] > defaultHitFrameTime)
    			{
    				currentAnimation.pauseAnimation();
    			}
    		}
    	}

    	// The timer keeps falling below zero while the player is not stunned. Only the <= 0 test
    	// reads it, and takeDamage() overwrites it.
    	stunTimer -= deltaTime;
        if(stunTimer <= 0)
        {
        	if(currentAnimation.pause)
        	{
        		currentAnimation.pause = false;
        	}
            isStunned = false;
            // isStunned clears as soon as the timer ends, but hit is swapped for idle only once it
            // has finished. Until then move() still refuses to move, because hit is the current
            // animation.
            if(currentAnimation == hit && currentAnimation.isComplete())
            {
            	if(hasBall)
            	{
            		currentAnimation = idleWithBall;
            	}
            	else
            	{
            		currentAnimation = idle;
            	}
            }
        }
        if(currentAnimation == pickUpBall && currentAnimation.isComplete())
        {
        	if(hasBall)
    		{
        		currentAnimation = idleWithBall;
    		}
        	else
        	{
        		currentAnimation = idle;
        	}
        }
        // After a throw the player always returns to idle, not idleWithBall, whatever hasBall
        // says.
        if(currentAnimation == throwBall && currentAnimation.isComplete())
        {
        	currentAnimation = idle;
        }
        
        // Advances whichever animation was chosen above, so an animation switched in during this
        // call is the one that is updated.
        currentAnimation.Update(deltaTime);
    }

    /* Artificial intelligence
     * Uses the position of the closest ball on this player's side to decide
     * where to move and whether to throw.
     */
    public void AI(float deltaTime, float closestBallPos)
    {
        // Set when the player should patrol instead of chasing a ball.
        boolean basicMove = false;

        switch(AIMODE)
        {
            case AINUTTER:
            case AICHUCKER: // Behaves same as nutter
            case AIBERSERKER:
            case AIAIMER:
                // When the player holds a ball or has none to chase, it patrols and wants to throw
                // exactly when it holds a ball.
                if(hasBall || ballsOnSide <= 0)
                {
                	basicMove = true;

                	if(hasBall)
                	{
                		wantsToThrow = true;
                	}
                	else
                	{
                		wantsToThrow = false;
                	}
                }
                else
                {
                	// Otherwise it steps toward the closest ball on its side.
                	determineMovement(closestBallPos,deltaTime);
                }
                break;
                
            case AIHOARDER: 
                if(hasBall || ballsOnSide <= 0) // Only will move to ball if it has not got one and the players side has a ball. 
                {
                	basicMove = true;

                	if(wantsToThrow == false && ballsOnSide >= maxBarrage) // Only throws once at least the max (3) balls are on its side 
                	{
                		DebugManager.v("Player", "wantsToThrow");
                		wantsToThrow = true;
                	}

                	if(barrage >= maxBarrage && ballsOnSide < maxBarrage) // Barrage finished and fewer than the max balls remain on its side
                	{
                		DebugManager.v("Player", "no longer wantsToThrow");
                		wantsToThrow = false;
                		barrage = 0;
                	}
                }
                else
                {
                	determineMovement(closestBallPos, deltaTime);
                }
                break;
                
            case AIPONG:
            	determineMovement(closestBallPos, deltaTime); // Always moves toward the closest ball
            	break;
            default: break;
        }

        // No focus has been determined, so take an arbitrary position
        if(basicMove || closestBallPos < 0.001f && closestBallPos > -0.001f) 
        {
            // Because && binds tighter than ||, patrol runs when basicMove is set or when
            // closestBallPos lies within 0.001 of zero, so a position of 0 counts as no ball.
            // Between 40% and 60% of the width, defaultMoveTo is kept as it was. With screenWidth
            // 800, an X below 320 heads for 800 and an X above 480 heads for 0, so the player
            // sweeps across the middle without turning.
            if(X < screenWidth*0.4f) // Go to extreme right
            {
                defaultMoveTo = screenWidth;
            }
            else if(X > screenWidth*0.6f) // Go to extreme left
            {
                defaultMoveTo = 0;
            }

            determineMovement(defaultMoveTo,deltaTime);
        }
    }
    
    /**
     * Steps X toward moveToPos, switches between walk and idle animations, and then rebuilds the
     * horizontal edges of the rects.
     */
    public void determineMovement(float moveToPos, float deltaTime)
    {
    	// Stay in place until a throw has finished
    	if(currentAnimation != throwBall || currentAnimation.isComplete())
    	{
    		// This is half the step of the subclass moves: Speed 0.325 and deltaTime 16 give 2.6.
    		float dist = 0.5f*Speed*deltaTime;

			// The player moves only when the target is at least one step away, so it never passes
			// the target and turns back. A closer target counts as reached.
			if(moveToPos > X && moveToPos >= X + dist)
			{
				currentAnimation.mirror = true;
				X += dist;
				
				// resetAnimation() runs only when switching into a walk, so an ongoing walk cycle
				// is not restarted every frame.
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
			else if(moveToPos < X && moveToPos <= X - dist)
			{
				currentAnimation.mirror = false;
				X -= dist;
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
			else
			{
				// On arrival the player drops from walking to the matching idle; other animations,
				// such as pickUpBall, are left to finish.
				if(currentAnimation == walkWithBall)
	    		{
	    			currentAnimation = idleWithBall;
	    		}
	    		else if(currentAnimation == walk)
	    		{
	    			currentAnimation = idle;
	    		}
			}
    	}

        // The rects are realigned even while a throw blocks movement; only the left and right
        // edges change here.
        dstRect.left = (int) (X - WIDTH_HALF);
        dstRect.right = (int) (X + WIDTH_HALF);
        collisionRect.left = (int) (X - COLLISION_WIDTH_HALF);
        collisionRect.right = (int) (X + COLLISION_WIDTH_HALF);
        catchRect.left = (int) (X - CATCH_WIDTH_HALF);
        catchRect.right = (int) (X + CATCH_WIDTH_HALF);
    }
    // Moves vertically if shaking
    public void stunnedMove(float deltaTime, float positionY)
    {
    	// Each call shifts Y by a full Speed*deltaTime step, with no clamp, depending on which
    	// side positionY lies. Nothing moves when the two are equal. The vertical rect edges are
    	// rebuilt from Y, using the width half-sizes, only inside this branch.
    	if(isStunned && vibrate)
    	{
	    	if(positionY < Y)
			{
				float dist = Speed * deltaTime;
				Y += dist;
			}
			else if(positionY > Y)
			{
			    float dist = Speed * deltaTime;
			    Y -= dist;
			}
	    	dstRect.bottom = (int) (Y-WIDTH_HALF);
            dstRect.top = (int) (Y+WIDTH_HALF);
            collisionRect.bottom = (int) (Y - COLLISION_WIDTH_HALF);
            collisionRect.top = (int) (Y + COLLISION_WIDTH_HALF);
    	}
    }

    public void move(float deltaTime, float positionX)
    {
    	// startX holds the starting X; deltaDistance becomes the absolute distance moved only when
    	// the move below runs, and stays zero otherwise.
    	float startX = X;
    	deltaDistance = 0.0f;
        // No movement while stunned, throwing or being hit
        if(!isStunned && !(currentAnimation == throwBall || currentAnimation == hit))
        {
        	// mirror is set after the subclass call because moveLeft/moveRight may replace
        	// currentAnimation, and the flag has to land on the animation now in use.
        	if(positionX < X)
        	{
        		moveLeft(deltaTime, positionX);
        		currentAnimation.mirror = true;
        	}
        	else if(positionX > X)
        	{
        		moveRight(deltaTime, positionX);
        		currentAnimation.mirror = false;
        	}
        	else
        	{
        		// The subclass moves snap X onto the target, so equality means the target is
        		// reached and the idle pose matching hasBall is shown.
        		if(hasBall)
        		{
	        		currentAnimation = idleWithBall;
        		}
        		else
        		{
        			currentAnimation = idle;
        		}
        	}

            dstRect.left = (int) (X - WIDTH_HALF);
            dstRect.right = (int) (X + WIDTH_HALF);
            collisionRect.left = (int) (X - COLLISION_WIDTH_HALF);
            collisionRect.right = (int) (X + COLLISION_WIDTH_HALF);
            catchRect.left = (int) (X - CATCH_WIDTH_HALF);
            catchRect.right = (int) (X + CATCH_WIDTH_HALF);
            deltaDistance = startX - X;
            deltaDistance = Math.abs(deltaDistance);
        }
    }

    /**
     * The shown subclasses step Speed*deltaTime, snap to positionX when the step would reach it,
     * and switch to a walk animation.
     */
    public abstract void moveRight(float deltaTime, float positionX);
    public abstract void moveLeft(float deltaTime, float positionX);

    /**
     * Invincibility blocks the whole hit: no stun, no animation change, no lost life. Otherwise
     * the stun lasts MAX_RECOVER - Recover, for example 7.5 - 7.15 = 0.35. A Recover above 7.5
     * gives a negative timer that the next Update() clears at once. lives has no floor here, so
     * callers decide when the player is out.
     */
    public void takeDamage()
    {
    	if(!isInvincible)
        {
        	isStunned = true;
        	stunTimer = MAX_RECOVER - Recover;
	        
	        currentAnimation = hit;
	        currentAnimation.resetAnimation();

            lives--;
            damageTaken++;
        }
    }

    /**
     * Halves the half-sizes and insets each rect by a quarter of its width and height on every
     * side, so a width of 88 loses 22 per side and becomes 44. Neither this method nor unShrink()
     * checks isShrunk, so calls must alternate. Integer truncation means an odd WIDTH_HALF such as
     * 45 becomes 22 and comes back as 44.
     */
    public void shrink()
    {
		isShrunk = true;
        WIDTH_HALF = (int)(WIDTH_HALF*0.50f);
        CATCH_WIDTH_HALF = (CATCH_WIDTH_HALF*0.50f);
        COLLISION_WIDTH_HALF = (COLLISION_WIDTH_HALF*0.50f);

        int widthChange = (int)(dstRect.width()*0.5*0.5);
        int heightChange = (int)(dstRect.height()*0.5*0.5);
        dstRect.set(dstRect.left + widthChange, dstRect.top + heightChange, dstRect.right - widthChange, dstRect.bottom - heightChange);
        widthChange = (int)(collisionRect.width()*0.5*0.5);
        heightChange = (int)(collisionRect.height()*0.5*0.5);
        collisionRect.set(collisionRect.left + widthChange, collisionRect.top + heightChange, collisionRect.right - widthChange, collisionRect.bottom - heightChange);
        widthChange = (int)(catchRect.width()*0.5*0.5);
        heightChange = (int)(catchRect.height()*0.5*0.5);
        catchRect.set(catchRect.left + widthChange, catchRect.top + heightChange, catchRect.right - widthChange, catchRect.bottom - heightChange);
        widthChange = (int)(sparkleRect.width()*0.5*0.5);
        heightChange = (int)(sparkleRect.height()*0.5*0.5);
        sparkleRect.set(sparkleRect.left + widthChange, sparkleRect.top + heightChange, sparkleRect.right - widthChange, sparkleRect.bottom - heightChange);
    }

    /**
     * Doubles the half-sizes (22 becomes 44). Each rect grows by half of its current width
     * and height on every side.
     */
    public void unShrink()
    {
		isShrunk = false;

        WIDTH_HALF = (int)(WIDTH_HALF*2.00f);
        CATCH_WIDTH_HALF = (CATCH_WIDTH_HALF*2f);
        COLLISION_WIDTH_HALF = (COLLISION_WIDTH_HALF*2f);
		// Each rect is sized from its current width, so after shrink() a 44-wide rect grows by 22
		// per side, back to 88.
		int widthChange = (int)(dstRect.width()*0.5);
        int heightChange = (int)(dstRect.height()*0.5);
        dstRect.set(dstRect.left - widthChange, dstRect.top - heightChange, dstRect.right + widthChange, dstRect.bottom + heightChange);
        widthChange = (int)(collisionRect.width()*0.5);
        heightChange = (int)(collisionRect.height()*0.5);
        collisionRect.set(collisionRect.left - widthChange, collisionRect.top - heightChange, collisionRect.right + widthChange, collisionRect.bottom + heightChange);
        widthChange = (int)(catchRect.width()*0.5);
        heightChange = (int)(catchRect.height()*0.5);
        catchRect.set(catchRect.left - widthChange, catchRect.top - heightChange, catchRect.right + widthChange, catchRect.bottom + heightChange);
        widthChange = (int)(sparkleRect.width()*0.5);
        heightChange = (int)(sparkleRect.height()*0.5);
        sparkleRect.set(sparkleRect.left - widthChange, sparkleRect.top - heightChange, sparkleRect.right + widthChange, sparkleRect.bottom + heightChange);
    }
}
