package quicksilver.chompysdodgeball;
import android.graphics.Rect;

import silverbolt.engine.CollisionCircle;
import silverbolt.platform.DebugManager;
import silverbolt.platform.GamePlatform;

public class ScreenMainGamePlatform extends GamePlatform {

	public class ScreenMainGameThread extends GameThread {

		private final float[][] COURT_BOUNDARIES;

		private float BACKLINE_Y;
		private float FRONTLINE_Y;
		private float ENEMY_PUSH_BACK_Y;

		private float STARTING_TIME;

		/* time */
		private float time;
		private float countdownTimer;

		/* get player half width and height */
		private float PLAYER_WIDTH_HALF;
		private float PLAYER_HEIGHT_HALF;

		private float ENEMY_WIDTH_HALF;
		private float ENEMY_HEIGHT_HALF;

		private float PLAYER_SPARKLE_WIDTH_HALF;
		private float PLAYER_SPARKLE_HEIGHT_HALF;

		private float ENEMY_SPARKLE_WIDTH_HALF;
		private float ENEMY_SPARKLE_HEIGHT_HALF;

		private int MARKER_BLUE_HALF_WIDTH;
		private int MARKER_BLUE_HALF_HEIGHT;

		private Player player;
		private Player enemy;
		private boolean isPlayerPowerBall;
		private boolean isEnemyPowerBall;

		private float playerHitTimer;
		private float enemyHitTimer;
		private float playerInvinTimer;
		private float enemyInvinTimer;
		private float playerPowerTimer;
		private float enemyPowerTimer;
		private float playerShrinkTimer;
		private float enemyShrinkTimer;
		private int hitUsed;
		private boolean drawHitPlayer;
		private boolean drawHitEnemy;

		private boolean isPaused;
		private boolean isCountdown;
		private boolean playedCountdownSFX;
		
		private boolean checked;

		private boolean playerWin;
		private boolean isGameOver;
		private boolean draw;

		/* Dodgeballs and pickups */
		private Dodgeball[] dodgeballs;

		/* collision circle representing player movement */
		private CollisionCircle motionCircle;

		private Pickup minigamePickup;
		private Pickup heartPickup;
		private Pickup invinciblePickup;
		private Pickup fastBallPickup;
		private Pickup powerBallPickup;
		private Pickup shrinkPickup;
		
		private float OLD_FRONTLINE_Y;
		private float OLD_BACKLINE_Y;
		
		private boolean ballRule;

		private float difficulty;

		private long endTime;
		private Rect iconHalo;

		int score;
		int timeScore;
		int totalPossibleScore;
		
		/*
		 * initialize player variables, items, etc
		 */
		public void newRound() {
			countdownTimer = 4;
			playedCountdownSFX = false;

			motionCircle.SetActive(false);

			playerHitTimer = 0;
			enemyHitTimer = 0;
			playerInvinTimer = 0;
			enemyInvinTimer = 0;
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

			// The minigame pickup's hit state carries over only when the previous round was won.
			// This check must run before playerWin is cleared further down.
			if(playerWin && minigamePickup.hit)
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
			
			/* spawn players at starting point */
			motionCircle.SetActive(false);
			motionCircle.setPosition(0,0);

			// Four balls per side fill exactly the eight dodgeball slots. Enemy balls take indices
			// 0-3 and player balls take 4-7.
			player.ballsOnSide = 4;
			enemy.ballsOnSide = 4;

			// Restore the lines from their saved values before the half-height offsets are added
			// below, so repeated rounds don't push the lines further each time.
			FRONTLINE_Y = OLD_FRONTLINE_Y;
			BACKLINE_Y = OLD_BACKLINE_Y;
			
			// The halo is centred at (-10, -10), just off the canvas, until it is placed again.
			iconHalo.set((int) (-10 - MARKER_BLUE_HALF_WIDTH),
					(int) (-10 - MARKER_BLUE_HALF_HEIGHT),
					(int) (-10 + MARKER_BLUE_HALF_WIDTH),
					(int) (-10 + MARKER_BLUE_HALF_HEIGHT));

			/* reset player */
			player.X = (float) (mCanvasWidth / 2);
			// Smaller Y is higher on screen, so the player starts 9.5% of the canvas height above
			// the front line.
			player.Y = FRONTLINE_Y - 0.095f * mCanvasHeight;

			player.dstRect.left = (int) (player.X - PLAYER_WIDTH_HALF);
			player.dstRect.top = (int) (player.Y - PLAYER_HEIGHT_HALF);
			player.dstRect.right = (int) (player.X + PLAYER_WIDTH_HALF);
			player.dstRect.bottom = (int) (player.Y + PLAYER_HEIGHT_HALF);

			player.sparkleRect.left = (int) (player.X - PLAYER_SPARKLE_WIDTH_HALF);
			player.sparkleRect.top = (int) (player.Y - PLAYER_SPARKLE_HEIGHT_HALF);
			player.sparkleRect.right = (int) (player.X + PLAYER_SPARKLE_WIDTH_HALF);
			player.sparkleRect.bottom = (int) (player.Y + PLAYER_SPARKLE_HEIGHT_HALF);

			/* reset enemy */			
			enemy.X = (float) (mCanvasWidth / 2);
			enemy.Y = BACKLINE_Y - (0.05f * mCanvasHeight) - ENEMY_PUSH_BACK_Y;

			enemy.dstRect.left = (int) (enemy.X - ENEMY_WIDTH_HALF);
			enemy.dstRect.top = (int) (enemy.Y - ENEMY_HEIGHT_HALF);
			enemy.dstRect.right = (int) (enemy.X + ENEMY_WIDTH_HALF);
			enemy.dstRect.bottom = (int) (enemy.Y + ENEMY_HEIGHT_HALF);

			enemy.sparkleRect.left = (int) (enemy.X - ENEMY_SPARKLE_WIDTH_HALF);
			enemy.sparkleRect.top = (int) (enemy.Y - ENEMY_SPARKLE_HEIGHT_HALF);
			enemy.sparkleRect.right = (int) (enemy.X + ENEMY_SPARKLE_WIDTH_HALF);
			enemy.sparkleRect.bottom = (int) (enemy.Y + ENEMY_SPARKLE_HEIGHT_HALF);

			player.COLLISION_WIDTH_HALF = 0.06f * mCanvasWidth;
			player.COLLISION_HEIGHT_HALF = 0.1235f * mCanvasHeight;
			player.collisionRect.left = (int) (player.X - player.COLLISION_WIDTH_HALF);
			// The player's hit box is a thin strip centred 5% of the canvas height below player.Y,
			// only 0.2 of the collision half-height tall.
			player.collisionRect.top = (int) (player.Y + 0.05f * mCanvasHeight - player.COLLISION_HEIGHT_HALF
					* 0.2f);
			player.collisionRect.right = (int) (player.X + player.COLLISION_WIDTH_HALF);
			player.collisionRect.bottom = (int) (player.Y + 0.05f * mCanvasHeight + player.COLLISION_HEIGHT_HALF
					* 0.2f);

			enemy.COLLISION_WIDTH_HALF = 0.035f * mCanvasWidth;
			enemy.COLLISION_HEIGHT_HALF = 0.05f * mCanvasHeight;
			enemy.collisionRect.left = (int) (enemy.X - enemy.COLLISION_WIDTH_HALF);
			enemy.collisionRect.top = (int) (enemy.Y + 0.045f * mCanvasHeight - enemy.COLLISION_HEIGHT_HALF);
			enemy.collisionRect.right = (int) (enemy.X + enemy.COLLISION_WIDTH_HALF);
			enemy.collisionRect.bottom = (int) (enemy.Y + 0.045f * mCanvasHeight + enemy.COLLISION_HEIGHT_HALF);

			/* reset dodgeballs */

			// Dodgeball drawing is based on perspective ie. distance from camera.
			// The screen is divided into a grid and the dodgeballs are aligned
			// using this grid.
			int i = 0;
			int j = 0;
			// Court boundaries are fractions of the canvas width, split into 5 slots. For example,
			// 0.2 to 0.7 on an 800 px canvas gives 80 px slots, and slot 0 is centred at 160 + 40
			// = 200.
			float enemyScreenDivisions = (((COURT_BOUNDARIES[1][0] - COURT_BOUNDARIES[0][0]) / 5) * mCanvasWidth);
			float playerScreenDivisions = (((COURT_BOUNDARIES[3][0] - COURT_BOUNDARIES[2][0]) / 5) * mCanvasWidth);
			float enemyScreenDivCenter = enemyScreenDivisions / 2;
			float playerScreenDivCenter = playerScreenDivisions / 2;
			float scale;
			/* reset all dodgeballs */
			for (int k = 0; k < 8; k++)
				dodgeballs[k].reset();
			/* enemy placement */

			while (i < enemy.ballsOnSide + 1) {
				// With 4 balls the loop visits slots 0-4 and skips slot 2, so the middle slot
				// stays empty.
				if (i != (enemy.ballsOnSide / 2)) {
					dodgeballs[j].positionX = (int) ((i * enemyScreenDivisions)
							+ (COURT_BOUNDARIES[0][0] * mCanvasWidth) + enemyScreenDivCenter);
					dodgeballs[j].positionY = (int) OLD_BACKLINE_Y;
					dodgeballs[j].onEnemySide = true;
					dodgeballs[j].onPlayerSide = false;
					// Balls are drawn smaller the higher they are on screen. A ball at y = 600 on
					// a 1200 px canvas is drawn at half size.
					scale = (dodgeballs[j].positionY + 0.0f) / mCanvasHeight;
					dodgeballs[j].dstRect.left = (int) (dodgeballs[j].positionX - dodgeballs[j].ball_half_width * scale);
					dodgeballs[j].dstRect.top = (int) (dodgeballs[j].positionY - dodgeballs[j].ball_half_height * scale);
					dodgeballs[j].dstRect.right = (int) (dodgeballs[j].positionX + dodgeballs[j].ball_half_width * scale);
					dodgeballs[j].dstRect.bottom = (int) (dodgeballs[j].positionY + dodgeballs[j].ball_half_height * scale);
					dodgeballs[j].isHostileToHuman = false;
					dodgeballs[j].isHostileToAI = false;
					dodgeballs[j].rollingForward = false;
					dodgeballs[j].rollingBackward = false;
					dodgeballs[j].isHeld = false;
					j++;
				}

				i++;
			}
			i = 0;
			/* player placement */

			while (i < player.ballsOnSide + 1) {
				if (i != (player.ballsOnSide / 2)) {
					dodgeballs[j].positionX = (int) ((i * playerScreenDivisions)
							+ (COURT_BOUNDARIES[2][0] * mCanvasWidth) + playerScreenDivCenter);
					dodgeballs[j].positionY = (int) OLD_FRONTLINE_Y;
					dodgeballs[j].velocityX = 0;
					dodgeballs[j].velocityY = 0;
					dodgeballs[j].onPlayerSide = true;
					dodgeballs[j].onEnemySide = false;
					scale = (dodgeballs[j].positionY + 0.0f) / mCanvasHeight;
					dodgeballs[j].dstRect.left = (int) (dodgeballs[j].positionX - dodgeballs[j].ball_half_width * scale);
					dodgeballs[j].dstRect.top = (int) (dodgeballs[j].positionY - dodgeballs[j].ball_half_height * scale);
					dodgeballs[j].dstRect.right = (int) (dodgeballs[j].positionX + dodgeballs[j].ball_half_width * scale);
					dodgeballs[j].dstRect.bottom = (int) (dodgeballs[j].positionY + dodgeballs[j].ball_half_height * scale);
					dodgeballs[j].isHostileToHuman = false;
					dodgeballs[j].isHostileToAI = false;
					dodgeballs[j].rollingForward = false;
					dodgeballs[j].rollingBackward = false;
					dodgeballs[j].isHeld = false;
					j++;
				}

				i++;
			}
			// This relies on index 7 being a player ball and index 0 an enemy ball, as the
			// placement loops above leave them.
			FRONTLINE_Y += dodgeballs[7].getHalfHeight();
			BACKLINE_Y += dodgeballs[0].getHalfHeight();

			time = STARTING_TIME;

			player.lives = player.MAXLIVES;
			enemy.lives = player.MAXLIVES;
			player.isInvincible = false;
			enemy.isInvincible = false;
			player.numfastBallsLeft = 0;
			enemy.numfastBallsLeft = 0;
			if(player.isShrunk)
			player.unShrink();
			if(enemy.isShrunk)
			enemy.unShrink();
			player.currentAnimation = player.idle;
			enemy.currentAnimation = enemy.idle;
			// Reset after assigning, so the idle animation starts from its first frame.
			player.currentAnimation.resetAnimation();
			enemy.currentAnimation.resetAnimation();

			player.hasBall = false;
			player.isStunned = false;
			enemy.hasBall = false;
			enemy.wantsToThrow = false;
			enemy.isStunned = false;
			// A higher difficulty gives a shorter delay. For example, difficulty 2 with adjustment
			// 0.5 gives 2.5.
			delayTimer = 1 * (5 - (difficulty+difficultyAdjustment));
		}
		/*
		 *Scores are based on the number of lives remaining when time runs out (or the game ends), the proportion of the time remaining, and any bonuses accrued by completing the level in specific ways.
		 *Bonuses:
		 *1. Not losing a life (+20% of the total possible score)
		 *2. Filling the enemy court with balls (+5000 points)
		 */
		private void calculateScore() {
			int playerLives = 1000;
			int enemyLives = 750;
			int timePoints = 750;

			// Each life counts as 3 health. With MAXLIVES = 3 and 2 damage taken, the player
			// scores (9 - 2) * 1000 = 7000, plus 750 for each point of damage dealt to the enemy.
			score = (player.MAXLIVES * 3 - player.damageTaken) * playerLives //reward player for how much health is left
					+ enemy.damageTaken * enemyLives; //reward player for damage done to enemy
			timeScore = (int) ((time / STARTING_TIME) * timePoints); //reward player based on how much time is left (relative to the starting time for the level)
			// Time can run below zero, so the time score is clamped at 0.
			if(timeScore < 0)
				timeScore = 0;
			// With MAXLIVES = 3 the total is 9000 + 6750 + 750 = 16500.
			totalPossibleScore = (player.MAXLIVES * 3 * playerLives)  //total possible points from remaining player health
					+ (player.MAXLIVES * 3 * enemyLives) //total possible points for player damage done
					+ (timePoints); //total possible points from remaining time
			// When no damage was taken, totalPossibleScore is overwritten by its 20% share, which
			// is 3300 in the example above, and that share is added as the bonus.
			if(player.damageTaken == 0){
				totalPossibleScore = (int) (totalPossibleScore * 0.2f);
				score += totalPossibleScore;
			}
			// This bonus applies only when the ball rule is on and all 8 balls are on the enemy
			// side.
			if(ballRule && enemy.ballsOnSide == 8)//if the player has filled the side
			{
				score += 5000; //give a bonus
			}
			DebugManager.v("ScreenMainGamePlatform", "score " + score + " timeScore " + timeScore + " totalPossibleScore " + totalPossibleScore);
				
			
		}
		private float delayTimer;
		private boolean playerPickupSpawned;
		private boolean enemyPickupSpawned;
		private float difficultyAdjustment;
	}
}
