package quicksilver.chompysdodgeball;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Rect;
import silverbolt.platform.Animation;
import silverbolt.platform.GamePlatform;

public class ScreenArcadePlatform extends GamePlatform {

	public class ScreenArcadeThread extends GameThread {
		private Player player;
		private Player enemy;
		private Dodgeball[] dodgeballs;
		private Animation sparkleAnimation;
		private Pickup minigamePickup;
		private Pickup heartPickup;
		private Pickup invinciblePickup;
		private Pickup powerBallPickup;
		private Pickup fastBallPickup;
		private Pickup shrinkPickup;
		private boolean isTimeInfinite;
		private float time;
		private Paint hudPaint;
		private Paint hudStrokePaint;
		private Rect iconLives;
		private Rect iconHudBG;
		private Rect iconHalo;
		private Rect iconCatchEnemy;
		private Rect iconCatchPlayer;
		private Rect iconGoldHalo;
		private Rect iconHitPlayer;
		private Rect iconHitEnemy;
		private Rect iconGet;
		private Rect iconPlayer;
		private Rect iconEnemy;
		private Rect iconRounds;
		private Rect iconInfinity;
		private Rect iconTap;
		private Rect iconGameOver;
		private Rect boundsScreen;
		private Rect boundsCountDownTimer;
		private Rect boundsRounds;
		private Rect boundsRoundsNumber;

		private float distanceTraveled;
		
		// balls above this line are drawn behind the enemy
		private float BACKLINE_DRAW = 0.22625F;
		// time text position
		private float[] TIME_TEXT;
		// Player/Enemy icon locations
		private float[] ICON_BOUNDS_PLAYER;
		private float[] ICON_BOUNDS_ENEMY;
		private float[] ICON_BOUNDS_PLAYER_LIVES;
		// Icons location for wins
		private float[] ICON_ROUNDS_WON;
		private float ICON_SPACING;

		// drawing circle highlights
		private int MARKER_GOLD_HALF_WIDTH;
		private float ENEMY_SPARKLE_WIDTH_HALF;
		private float ENEMY_SPARKLE_HEIGHT_HALF;
		private float PLAYER_SPARKLE_WIDTH_HALF;
		private float PLAYER_SPARKLE_HEIGHT_HALF;

		// in game state
		private float countdownTimer;
		private int hitUsed;
		private boolean drawHitPlayer;
		private boolean drawHitEnemy;
		private boolean drawCatchPlayer;
		private boolean drawCatchEnemy;
		private boolean drawGet;
		private boolean isCountdown;
		private boolean playerWin;
		private boolean isGameOver;
		private boolean draw;

		private int round;
		private int playerRoundsWon;
		private int enemyRoundsWon;

		private float MARATHON_DISTANCE;
		
		/** Master array of arena hazards */
		private ArenaHazard[] arenaHazard;

		private boolean areArenaHazard;
		private int numHazards;




		private void checkMidgameAchievements() {
			// Check tracking achievements
			if (distanceTraveled >= MARATHON_DISTANCE) {
				SharedPreferences recordsFile = getContext().getSharedPreferences("Records", Context.MODE_PRIVATE);
				final SharedPreferences.Editor recordsEditor = recordsFile.edit();
				
				boolean isDist10Flag = recordsFile.getBoolean("MarathonRunner", 
						false);
				if (!isDist10Flag) {
					// The flag is committed synchronously before the unlock call, so a repeat
					// check right afterwards already sees it set.
					recordsEditor.putBoolean("MarathonRunner", true);
					recordsEditor.commit();
					FeintUtil.unlockAcheivement("695172");
				}
			}
		}
		
		@Override
		protected void Draw() {

			thread.drawManager.draw(0, null, boundsScreen, null);

			// A halo with left at 0 or less is not drawn. Image 12 is used when its bottom reaches
			// the lower half of the canvas, otherwise image 13 when its top is in the upper half.
			if (iconHalo.left > 0) {
				if (iconHalo.bottom > mCanvasHeight * 0.5f) {
					thread.drawManager.draw(12, null, iconHalo, null);
				} else if (iconHalo.top < mCanvasHeight * 0.5f) {
					thread.drawManager.draw(13, null, iconHalo, null);
				}
			}

			if (minigamePickup.isActive && !minigamePickup.hit) {
				
				// iconGoldHalo is one shared Rect. Only left and right move per pickup, so top and
				// bottom must already be set elsewhere; each pickup is drawn before the next one
				// overwrites it.
				iconGoldHalo.left = (int) (minigamePickup.positionX -
						MARKER_GOLD_HALF_WIDTH);
				iconGoldHalo.right = (int) (minigamePickup.positionX +
						MARKER_GOLD_HALF_WIDTH);
				thread.drawManager.drawSprite(25, null, iconGoldHalo, null, false);
			}

			if (heartPickup.isActive && !heartPickup.hit) {
				iconGoldHalo.left = (int) (heartPickup.positionX -
						MARKER_GOLD_HALF_WIDTH);
				iconGoldHalo.right = (int) (heartPickup.positionX +
						MARKER_GOLD_HALF_WIDTH);
				thread.drawManager.drawSprite(25, null, iconGoldHalo, null, false);
			}

			if (invinciblePickup.isActive && !invinciblePickup.hit) {
				iconGoldHalo.left = (int) (invinciblePickup.positionX -
						MARKER_GOLD_HALF_WIDTH);
				iconGoldHalo.right = (int) (invinciblePickup.positionX +
						MARKER_GOLD_HALF_WIDTH);
				thread.drawManager.drawSprite(25, null, iconGoldHalo, null, false);
			}


			if (powerBallPickup.isActive && !powerBallPickup.hit) {
				iconGoldHalo.left = (int) (powerBallPickup.positionX -
						MARKER_GOLD_HALF_WIDTH);
				iconGoldHalo.right = (int) (powerBallPickup.positionX +
						MARKER_GOLD_HALF_WIDTH);
				thread.drawManager.drawSprite(25, null, iconGoldHalo, null, false);
			}

			if (
					fastBallPickup.isActive && !fastBallPickup.hit) {
				iconGoldHalo.left = (int) (
						fastBallPickup.positionX -
						MARKER_GOLD_HALF_WIDTH);
				iconGoldHalo.right = (int) (
						fastBallPickup.positionX +
						MARKER_GOLD_HALF_WIDTH);
				thread.drawManager.drawSprite(25, null, iconGoldHalo, null, false);
			}



			if (shrinkPickup.isActive && !shrinkPickup.hit) {
				iconGoldHalo.left = (int) (shrinkPickup.positionX -
						MARKER_GOLD_HALF_WIDTH);
				iconGoldHalo.right = (int) (shrinkPickup.positionX +
						MARKER_GOLD_HALF_WIDTH);
				thread.drawManager.drawSprite(25, null, iconGoldHalo, null, false);
			}

			
			// Draw arena hazards (type 1 is drawn later, above the balls)
			if (areArenaHazard && arenaHazard[0].hazardType != 1) {
				for (int i = 0; i < numHazards; i++) {
					thread.drawManager.drawSprite(30, arenaHazard[i].currentAnimation.srcBox, arenaHazard[i].dstRect, null, arenaHazard[i].currentAnimation.mirror);
				}
			}

			// The loop runs over exactly 8 balls, so dodgeballs needs at least 8 entries. The
			// strict < here and >= below put each unheld ball in exactly one pass; held balls are
			// skipped in both.
			for (int i = 0; i < 8; i++) {
				if (!dodgeballs[i].isHeld && dodgeballs[i].positionY < BACKLINE_DRAW) { // behind enemy back line
					// A ball on either side gets image 16 drawn under it first, so image 5 lands
					// on top.
					if (dodgeballs[i].onPlayerSide || dodgeballs[i].onEnemySide) {
						thread.drawManager.draw(16, null, dodgeballs[i].dstRect, null);
					}
					thread.drawManager.draw(5, null, dodgeballs[i].dstRect, null);
				}
			}

			thread.drawManager.drawSprite(3, enemy.currentAnimation.srcBox, enemy.dstRect, null, enemy.currentAnimation.mirror);
			if (enemy.isInvincible) {
				// The sparkle box is centred on the enemy's position, extending the half sizes in
				// each direction, and turned by sparkleAngle.
				enemy.sparkleRect.set((int) (enemy.X - ENEMY_SPARKLE_WIDTH_HALF),
						(int) (enemy.Y - ENEMY_SPARKLE_HEIGHT_HALF),
						(int) (enemy.X + ENEMY_SPARKLE_WIDTH_HALF),
						(int) (enemy.Y + ENEMY_SPARKLE_HEIGHT_HALF));
				thread.drawManager.draw(26, sparkleAnimation.srcBox, enemy.sparkleRect, null, enemy.sparkleAngle,  0, 0);
			} 

			for (int i = 0; i < 8; i++) {
				if (!dodgeballs[i].isHeld && dodgeballs[i].positionY >= BACKLINE_DRAW) { // in front enemy back line
					if (dodgeballs[i].onPlayerSide || dodgeballs[i].onEnemySide) {
						thread.drawManager.draw(16, null, dodgeballs[i].dstRect, null);
					}
					thread.drawManager.draw(5, null, dodgeballs[i].dstRect, null);
				}
			}

			if (areArenaHazard && arenaHazard[0].hazardType == 1) {
				for (int i = 0; i < numHazards; i++) {
					thread.drawManager.drawSprite(30, arenaHazard[i].currentAnimation.srcBox, arenaHazard[i].dstRect, null, arenaHazard[i].currentAnimation.mirror);
				}
			}

			// Drawing a pickup is what sets isOnScreen, so a pickup that is inactive or already
			// hit is never flagged here.
			if (minigamePickup.isActive && !minigamePickup.hit) {
				minigamePickup.isOnScreen = true;
				thread.drawManager.drawSprite(26, minigamePickup.curAnimation.srcBox,
						minigamePickup.dstRect, minigamePickup.paint,
						minigamePickup.curAnimation.mirror);
			}

			if (heartPickup.isActive && !heartPickup.hit) {
				heartPickup.isOnScreen = true;
				thread.drawManager.drawSprite(26, heartPickup.curAnimation.srcBox,
						heartPickup.dstRect, heartPickup.paint,
						heartPickup.curAnimation.mirror);
			}

			if (invinciblePickup.isActive && !invinciblePickup.hit) {
				invinciblePickup.isOnScreen = true;
				thread.drawManager.drawSprite(26, invinciblePickup.curAnimation.srcBox,
						invinciblePickup.dstRect, invinciblePickup.paint,
						invinciblePickup.curAnimation.mirror);
			}

			if (fastBallPickup.isActive && !fastBallPickup.hit) {
				fastBallPickup.isOnScreen = true;
				thread.drawManager.drawSprite(26, fastBallPickup.curAnimation.srcBox,
						fastBallPickup.dstRect, fastBallPickup.paint,
						fastBallPickup.curAnimation.mirror);
			}

			if (powerBallPickup.isActive && !powerBallPickup.hit) {
				powerBallPickup.isOnScreen = true;
				thread.drawManager.drawSprite(26, powerBallPickup.curAnimation.srcBox,
						powerBallPickup.dstRect, powerBallPickup.paint,
						powerBallPickup.curAnimation.mirror);

			}

			if (shrinkPickup.isActive && !shrinkPickup.hit) {
				shrinkPickup.isOnScreen = true;
				thread.drawManager.drawSprite(26, shrinkPickup.curAnimation.srcBox,
						shrinkPickup.dstRect, shrinkPickup.paint,
						shrinkPickup.curAnimation.mirror);

			}

			thread.drawManager.drawSprite(1, player.currentAnimation.srcBox, player.dstRect, null, player.currentAnimation.mirror);

			if (player.isInvincible)  {
				player.sparkleRect.set((int) (player.X - PLAYER_SPARKLE_WIDTH_HALF),
						(int) (player.Y - PLAYER_SPARKLE_HEIGHT_HALF),
						(int) (player.X + PLAYER_SPARKLE_WIDTH_HALF),
						(int) (player.Y + PLAYER_SPARKLE_HEIGHT_HALF));

				thread.drawManager.draw(26, sparkleAnimation.srcBox, player.sparkleRect, null, player.sparkleAngle, 0, 0);
			}

			// draw HUD
			if (drawCatchEnemy)
				thread.drawManager.draw(23, null, iconCatchEnemy, null);
			if (drawCatchPlayer)
				thread.drawManager.draw(23, null, iconCatchPlayer, null);
			if (drawHitEnemy)
				thread.drawManager.draw(hitUsed, null, iconHitEnemy, null);
			if (drawHitPlayer)
				thread.drawManager.draw(hitUsed, null, iconHitPlayer, null);
			if (drawGet)
				thread.drawManager.draw(27, null, iconGet, null);
			// The tap prompt only shows while the player is stunned and the game is still running.
			if (player.isStunned && !isGameOver)
				thread.drawManager.draw(21, null, iconTap, null);

			thread.drawManager.draw(7, null, iconHudBG, null);

			if (isTimeInfinite)
				thread.drawManager.draw(29, null, iconInfinity, null);
			else {
				// The same truncated text is drawn twice, first with the fill paint and then with
				// the stroke paint, so the outline sits over the fill. A time of 9.7 shows as "9".
				thread.drawManager.drawText(("" + (int) time), TIME_TEXT[0], TIME_TEXT[1], hudPaint);
				thread.drawManager.drawText(("" + (int) time), TIME_TEXT[0], TIME_TEXT[1], hudStrokePaint);
			}

			thread.drawManager.draw(2, null, iconPlayer, null);
			thread.drawManager.draw(4, null, iconEnemy, null);

			for (int i = 0; i < player.lives; i++) {
				// Player lives run rightward from the player icon's right edge, one step per life.
				// With a step of 40, the first heart starts 40 past that edge and the second 80
				// past it.
				iconLives.set((int) (ICON_BOUNDS_PLAYER[2] + (ICON_BOUNDS_PLAYER_LIVES[0]  * (i+1))),
						(int) ICON_BOUNDS_PLAYER_LIVES[1],
						(int) (ICON_BOUNDS_PLAYER[2] + (ICON_BOUNDS_PLAYER_LIVES[0]  * (i+1)) + ICON_BOUNDS_PLAYER_LIVES[2]),
						(int) ICON_BOUNDS_PLAYER_LIVES[3]);
				thread.drawManager.draw(6, null, iconLives, null);
			}

			for (int i = 0; i < enemy.lives; i++) {
				// Enemy lives mirror the player's, running leftward from the enemy icon's left
				// edge and reusing the player's step and size.
				iconLives.set((int) (ICON_BOUNDS_ENEMY[0] - (ICON_BOUNDS_PLAYER_LIVES[0]  * (i+1)) - ICON_BOUNDS_PLAYER_LIVES[2]),
						(int) ICON_BOUNDS_PLAYER_LIVES[1],
						(int) (ICON_BOUNDS_ENEMY[0] - (ICON_BOUNDS_PLAYER_LIVES[0]  * (i+1))),
						(int) ICON_BOUNDS_PLAYER_LIVES[3]);
				thread.drawManager.draw(6, null, iconLives, null);
			}

			for (int i = 0; i < playerRoundsWon; i++) {
				iconRounds.set((int) (ICON_BOUNDS_PLAYER[0] + ((ICON_ROUNDS_WON[0] * i) + i * ICON_SPACING)),
						(int) (ICON_BOUNDS_PLAYER[3] + (ICON_ROUNDS_WON[1])),
						(int) (ICON_BOUNDS_PLAYER[0] + ((ICON_ROUNDS_WON[0] * (i - 1)) + i *ICON_SPACING) + ICON_ROUNDS_WON[2]),
						(int) (ICON_BOUNDS_PLAYER[3] + (ICON_ROUNDS_WON[3])));
				thread.drawManager.draw(22, null, iconRounds, null);
			}
			for (int i = 0; i < enemyRoundsWon; i++) {
				iconRounds.set((int) (ICON_BOUNDS_ENEMY[2] - ((ICON_ROUNDS_WON[0] *(i - 1)) + i * ICON_SPACING) - ICON_ROUNDS_WON[2]),
						(int) (ICON_BOUNDS_ENEMY[3] + ICON_ROUNDS_WON[1]),
						(int) (ICON_BOUNDS_ENEMY[2] - ((ICON_ROUNDS_WON[0] * i) + i * ICON_SPACING)),
						(int) (ICON_BOUNDS_ENEMY[3] + (ICON_ROUNDS_WON[3])));
				thread.drawManager.draw(22, null, iconRounds, null);
			}

			// Draw countdown
			if (isCountdown) {
				thread.drawManager.draw(24, null, boundsRounds, null);

				// Only rounds 0 to 2 have a number image; any other round shows just the banner.
				switch (round) {
				case 0:
					thread.drawManager.draw(8, null, boundsRoundsNumber, null);
					break;

				case 1:
					thread.drawManager.draw(9, null, boundsRoundsNumber, null);
					break;

				case 2:
					thread.drawManager.draw(10, null, boundsRoundsNumber, null);
					break;
				}

				// Above 3 shows image 10, above 2 image 9, above 1 image 8 (the same images as
				// rounds 2, 1 and 0), then image 11 until the timer reaches 0. At 0 or below no
				// timer image is drawn.
				if (countdownTimer > 3)
					thread.drawManager.draw(10, null, boundsCountDownTimer, null);
				else if (countdownTimer > 2)
					thread.drawManager.draw(9, null, boundsCountDownTimer, null);
				else if (countdownTimer > 1)
					thread.drawManager.draw(8, null, boundsCountDownTimer, null);
				else if (countdownTimer > 0)
					thread.drawManager.draw(11, null, boundsCountDownTimer, null);
			}

			// Draw game over
			if (isGameOver) {
				// A draw takes precedence over playerWin, so a draw never shows the win or loss
				// image.
				if (draw) {
					thread.drawManager.draw(28, null, iconGameOver, null);
				}
				else if (playerWin)
					thread.drawManager.draw(14, null, iconGameOver, null);

				else
					thread.drawManager.draw(15, null, iconGameOver, null);
			}
		}
	}
}
