package quicksilver.chompysdodgeball;

import android.graphics.Rect;

import silverbolt.engine.CollisionCircle;
import silverbolt.platform.DebugManager;
import silverbolt.platform.GamePlatform;

/*
 * Arcade game thread: round setup, which places the player, enemy and dodgeballs
 * on the court and resets pickups and timers, along with the score calculation.
 */
public class ScreenArcadePlatform extends GamePlatform {

    //-------------------------------------------------------------------
    //
    // GAME THREAD
    //
    //-------------------------------------------------------------------

    public class ScreenArcadeThread extends GameThread {

        private Player player;

        private Player enemy;

        private Dodgeball[] dodgeballs;

        private CollisionCircle motionCircle;

        private final float[][] COURT_BOUNDARIES = {    {0.304496f,0.2f},       // Top Left
                                                        {0.68501f,0.2f},        // Top Right
                                                        {0.11124f,0.75f},       // Bottom Left
                                                        {0.87822f,0.75f} };     // Bottom Right

        /**
         * These are the unshifted line positions. newRound copies them back into FRONTLINE_Y and
         * BACKLINE_Y and places the balls on them.
         */
        private float OLD_FRONTLINE_Y, OLD_BACKLINE_Y;
        private float FRONTLINE_Y = 0.705f;
        private float BACKLINE_Y = 0.22625f;
        private float ENEMY_PUSH_BACK_Y = 0;


        private float PLAYER_WIDTH_HALF,     PLAYER_HEIGHT_HALF;
        private float ENEMY_WIDTH_HALF,      ENEMY_HEIGHT_HALF;

        private float PLAYER_SPARKLE_WIDTH_HALF,     PLAYER_SPARKLE_HEIGHT_HALF;
        private float ENEMY_SPARKLE_WIDTH_HALF,      ENEMY_SPARKLE_HEIGHT_HALF;

        private int MARKER_BLUE_HALF_WIDTH, MARKER_BLUE_HALF_HEIGHT;
        private Rect iconHalo;

        private Pickup shrinkPickup;
        private Pickup heartPickup;
        private Pickup invinciblePickup;
        private Pickup fastBallPickup;
        private Pickup powerBallPickup;
        private Pickup minigamePickup;


        private float time;
        private float STARTING_TIME;

        private float countdownTimer;
        private boolean playedCountdownSFX;

        private float playerHitTimer;
        private float enemyHitTimer;

        private float playerPowerTimer;
        private float enemyPowerTimer;

        private float playerShrinkTimer;
        private float enemyShrinkTimer;

        private int hitUsed;

        private boolean drawHitPlayer;
        private boolean drawHitEnemy;

        private boolean isPaused;
        private boolean isCountdown;
        private boolean isGameOver;

        private boolean playerWin;
        private boolean draw;

        private int difficulty;

        private boolean checked;

        private boolean ballRule; // is the rule in effect?

        private long endTime;

        int score;
        int timeScore;
        int totalPossibleScore;

        private float delayTimer;

        private boolean isPlayerPowerBall;
        private boolean isEnemyPowerBall;

        private boolean playerPickupSpawned;
        private boolean enemyPickupSpawned;

        public void newRound()
        {

            countdownTimer = 4.0f;
            playedCountdownSFX = false;

            motionCircle.SetActive(false);

            playerPickupSpawned = false;
            enemyPickupSpawned = false;

            playerHitTimer = 0;
            enemyHitTimer = 0;

            playerPowerTimer = 0;
            enemyPowerTimer = 0;

            playerShrinkTimer = 0;
            enemyShrinkTimer = 0;

            hitUsed = 0;

            drawHitPlayer = false;
            drawHitEnemy = false;

            isPaused = false;
            isCountdown = true;

            isPlayerPowerBall = false;
            isEnemyPowerBall = false;

            checked = false;

            // playerWin still holds the last round's result here and is cleared further down.
            // After a win, a hit minigame pickup keeps hit = true across the reset; otherwise it
            // is fully reset.
            if( playerWin && minigamePickup.hit )
            {
                minigamePickup.reset();
                minigamePickup.hit = true;
            }
            else
            {
                minigamePickup.reset();
            }
            heartPickup.reset();
            invinciblePickup.reset();
            fastBallPickup.reset();
            powerBallPickup.reset();
            shrinkPickup.reset();

            playerPickupSpawned = false;
            enemyPickupSpawned = false;

            playerWin = false;
            isGameOver = false;
            draw = false;

            endTime = 0;

            motionCircle.SetActive(false);
            motionCircle.setPosition(0,0);

            // Both sides start with four balls, and the placement below and the ball indices used
            // at the end of setup depend on it.
            player.ballsOnSide = 4;
            enemy.ballsOnSide = 4;

            // Restored from the saved values so the half-ball shift added at the end of setup does
            // not pile up over rounds.
            FRONTLINE_Y = OLD_FRONTLINE_Y;
            BACKLINE_Y = OLD_BACKLINE_Y;

            // Reset the halos off the screen
            iconHalo.set((int) (-10 - MARKER_BLUE_HALF_WIDTH), (int) (-10 - MARKER_BLUE_HALF_HEIGHT),
                    (int) (-10 + MARKER_BLUE_HALF_WIDTH), (int) (-10 + MARKER_BLUE_HALF_HEIGHT) );

            player.X = mCanvasWidth/2;
            player.Y = FRONTLINE_Y - mCanvasHeight*0.095f;

            player.dstRect.set((int)(player.X - PLAYER_WIDTH_HALF), (int) (player.Y - PLAYER_HEIGHT_HALF),
                    (int) (player.X + PLAYER_WIDTH_HALF), (int) (player.Y + PLAYER_HEIGHT_HALF) );

            player.sparkleRect.set((int)(player.X - PLAYER_SPARKLE_WIDTH_HALF), (int) (player.Y - PLAYER_SPARKLE_HEIGHT_HALF),
                    (int) (player.X + PLAYER_SPARKLE_WIDTH_HALF), (int) (player.Y + PLAYER_SPARKLE_HEIGHT_HALF) );

            enemy.X = mCanvasWidth/2;
            enemy.Y = BACKLINE_Y - mCanvasHeight*0.05f- ENEMY_PUSH_BACK_Y;

            enemy.dstRect.set((int)(enemy.X - ENEMY_WIDTH_HALF), (int) (enemy.Y - ENEMY_HEIGHT_HALF),
                    (int) (enemy.X + ENEMY_WIDTH_HALF), (int) (enemy.Y + ENEMY_HEIGHT_HALF) );

            enemy.sparkleRect.set((int)(enemy.X - ENEMY_SPARKLE_WIDTH_HALF), (int) (enemy.Y - ENEMY_SPARKLE_HEIGHT_HALF),
                    (int) (enemy.X + ENEMY_SPARKLE_WIDTH_HALF), (int) (enemy.Y + ENEMY_SPARKLE_HEIGHT_HALF) );

            player.COLLISION_WIDTH_HALF = mCanvasWidth*0.06f;
            player.COLLISION_HEIGHT_HALF = mCanvasHeight*0.1235f;

            // The player's hit box is a thin strip centred 0.05 of the canvas height below the
            // player, reaching only a fifth of the collision half height each way.
            player.collisionRect.set((int) (player.X - player.COLLISION_WIDTH_HALF), (int) (player.Y + mCanvasHeight*0.05f - player.COLLISION_HEIGHT_HALF*0.20f),
                    (int) (player.X + player.COLLISION_WIDTH_HALF), (int) (player.Y + mCanvasHeight*0.05f + player.COLLISION_HEIGHT_HALF*0.20f) );

            enemy.COLLISION_WIDTH_HALF = mCanvasWidth*0.035f;
            enemy.COLLISION_HEIGHT_HALF = mCanvasHeight*0.05f;

            // The enemy's box is also shifted down, by 0.045 of the height, but keeps its full
            // half height.
            enemy.collisionRect.set((int) (enemy.X - enemy.COLLISION_WIDTH_HALF), (int) (enemy.Y + mCanvasHeight*0.045f - enemy.COLLISION_HEIGHT_HALF),
                    (int) (enemy.X + enemy.COLLISION_WIDTH_HALF), (int) (enemy.Y + mCanvasHeight*0.045f + enemy.COLLISION_HEIGHT_HALF) );

            //------------------------------------------------------
            // setup the position for the balls
            //------------------------------------------------------
            int i = 0;
            int j = 0; // index of the next ball to place
            int size;
            // Each side's edge is cut into five equal slots, and a ball sits at the centre of its
            // slot. On a 1000 px wide canvas the far edge gives 76.1 px slots, so slot 0 lands at
            // 304.5 + 38.1 = 342 px. The near edge gives 153.4 px slots, so slot 0 lands at 111.2
            // + 76.7 = 187 px.
            float enemyScreenDivisions = ((COURT_BOUNDARIES[1][0]-COURT_BOUNDARIES[0][0])/5) * mCanvasWidth;
            float playerScreenDivisions = ((COURT_BOUNDARIES[3][0]-COURT_BOUNDARIES[2][0])/5) * mCanvasWidth;

            float enemyScreenDivCenter = enemyScreenDivisions/2;
            float playerScreenDivCenter = playerScreenDivisions/2;

            // reset all the balls
            for( int k = 0; k < 8; k ++ )
            {
                // All eight are reset, not just the ones placed below, so the array must hold at
                // least eight balls.
                dodgeballs[k].reset();
            }

            //------------
            // enemy side
            //------------
            size = enemy.ballsOnSide;

            // Five slots span each side, and the middle one, where i == size/2, is skipped, so
            // exactly size balls are placed. With size 4 the slots used are 0, 1, 3 and 4. j
            // carries on into the player loop, so enemy balls get indices 0 to 3 and player balls
            // 4 to 7.
            for( ; i < size+1; i ++ )
            {
                if( i == size/2 )
                {
                    continue;
                }

                dodgeballs[j].positionX = (int) ((i * enemyScreenDivisions) + (COURT_BOUNDARIES[0][0] * mCanvasWidth) + enemyScreenDivCenter );
                dodgeballs[j].positionY = (int) OLD_BACKLINE_Y;

                dodgeballs[j].onEnemySide = true;
                dodgeballs[j].onPlayerSide = false;

                // scale the ball by its height on screen
                float scale = dodgeballs[j].positionY / mCanvasHeight;

                // Balls lower on screen draw larger. At 70% of the canvas height the half sizes
                // are scaled by 0.7.
                dodgeballs[j].dstRect.set((int) (dodgeballs[j].positionX - dodgeballs[j].ball_half_width*scale),
                        (int) (dodgeballs[j].positionY - dodgeballs[j].ball_half_height*scale),
                        (int) (dodgeballs[j].positionX + dodgeballs[j].ball_half_width*scale),
                        (int) (dodgeballs[j].positionY + dodgeballs[j].ball_half_height*scale));

                dodgeballs[j].isHostileToHuman = false;
                dodgeballs[j].isHostileToAI = false;
                dodgeballs[j].rollingForward = false;
                dodgeballs[j].rollingBackward = false;
                dodgeballs[j].isHeld = false;

                j ++;
            }

            //------------
            // player side
            //------------
            size = player.ballsOnSide;

            for( i = 0; i < size+1; i ++ ) // populate array for balls on player side
            {
                if( i == size/2)
                {
                    continue;
                }

                dodgeballs[j].positionX = (int) (i * playerScreenDivisions + COURT_BOUNDARIES[2][0] * mCanvasWidth + playerScreenDivCenter );
                dodgeballs[j].positionY = (int) OLD_FRONTLINE_Y;

                dodgeballs[j].velocityX = 0;
                dodgeballs[j].velocityY = 0;

                dodgeballs[j].onPlayerSide = true;
                dodgeballs[j].onEnemySide = false;

                // scale the ball by its height on screen
                float scale = dodgeballs[j].positionY / mCanvasHeight;

                dodgeballs[j].dstRect.set((int) (dodgeballs[j].positionX - dodgeballs[j].ball_half_width*scale),
                        (int) (dodgeballs[j].positionY - dodgeballs[j].ball_half_height*scale),
                        (int) (dodgeballs[j].positionX + dodgeballs[j].ball_half_width*scale),
                        (int) (dodgeballs[j].positionY + dodgeballs[j].ball_half_height*scale));

                dodgeballs[j].isHostileToHuman = false;
                dodgeballs[j].isHostileToAI = false;
                dodgeballs[j].rollingForward = false;
                dodgeballs[j].rollingBackward = false;
                dodgeballs[j].isHeld = false;

                j ++;
            }

            // This must run after the player, enemy and balls are placed, since they use the
            // unshifted lines. Index 7 is the last player-side ball and index 0 the first
            // enemy-side ball, which holds only while each side gets four.
            FRONTLINE_Y += (float) dodgeballs[7].getHalfHeight();
            BACKLINE_Y += (float) dodgeballs[0].getHalfHeight();

            //------------------------------------------------------

            time = STARTING_TIME;

            player.lives = player.MAXLIVES;

            enemy.lives = player.MAXLIVES;

            player.isInvincible = false;
            enemy.isInvincible = false;

            player.numfastBallsLeft = 0;
            enemy.numfastBallsLeft = 0;

            if( player.isShrunk )
            {
                player.unShrink();
            }
            if( enemy.isShrunk )
            {
                enemy.unShrink();
            }

            player.currentAnimation = player.idle;
            enemy.currentAnimation = enemy.idle;

            player.currentAnimation.resetAnimation();
            enemy.currentAnimation.resetAnimation();

            player.hasBall = false;
            player.isStunned = false;
            enemy.hasBall = false;
            enemy.wantsToThrow = false;
            enemy.isStunned = false;

            // Lower difficulty waits longer: difficulty 1 gives 4.0 and difficulty 4 gives 1.0.
            delayTimer = 1.0f*(5-difficulty);

        }

        private void calculateScore()
        {
            int playerLives = 1000;
            int enemyLives = 750;
            int timePoints = 750;

            // Each of the MAXLIVES*3 damage points not taken is worth 1000, and each one dealt is
            // worth 750. With MAXLIVES 3, taking 2 and dealing 9 gives 7 * 1000 + 9 * 750 = 13750.
            score = (((player.MAXLIVES*3) - player.damageTaken)*playerLives)+(enemy.damageTaken*enemyLives);
            // This is the fraction of starting time left times 750, so half the time left gives
            // 375.
            timeScore = (int) ((time/STARTING_TIME)*timePoints);
            // With MAXLIVES 3 this is 9000 + 6750 + 750 = 16500.
            totalPossibleScore = ((player.MAXLIVES*3)*playerLives)+((player.MAXLIVES*3)*enemyLives)+timePoints;

            if( player.damageTaken == 0 )
            {
                // The int is scaled and truncated in place, so totalPossibleScore becomes the
                // bonus itself. For example, 16500 becomes 3300, which is then added to the score.
                totalPossibleScore *= 0.2f;
                score += totalPossibleScore;
            }

            if( ballRule )
            {
                // The 5000 bonus needs all eight balls on the enemy side.
                if( enemy.ballsOnSide == 8 )
                    score += 5000;
            }

            DebugManager.v("ScreenMainGamePlatform", "score "+score+" timeScore "+timeScore+" totalPossibleScore "+totalPossibleScore);
        }

    }
}
