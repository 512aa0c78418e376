package quicksilver.chompysdodgeball;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Paint;
import android.graphics.Rect;
import silverbolt.platform.Animation;
import silverbolt.platform.GamePlatform;

public class ScreenMainGamePlatform extends GamePlatform {

	/**
	 * Game thread for the main match screen. Draw paints back to front, so each later call covers
	 * the earlier ones, and the order of the steps sets what appears in front.
	 */
	public class ScreenMainGameThread extends GameThread {
		// CONSTANTS
		private float BACKLINE_DRAW;
		private float MARATHON_DISTANCE;
		private float[] TIME_TEXT;
		private float[] ICON_BOUNDS_PLAYER;
		private float[] ICON_BOUNDS_ENEMY;
		private float[] ICON_BOUNDS_PLAYER_LIVES;
		private float[] ICON_ROUNDS_WON;
		private float ICON_SPACING;
		private float ENEMY_SPARKLE_HEIGHT_HALF;
		private float ENEMY_SPARKLE_WIDTH_HALF;
		private float PLAYER_SPARKLE_HEIGHT_HALF;
		private float PLAYER_SPARKLE_WIDTH_HALF;


		// GENERAL VARIABLES
		private Animation sparkleAnimation;
		private Player player;
		private Player enemy;
		private ArenaHazard[] arenaHazard;
		private Dodgeball[] dodgeballs;
		private float countdownTimer;
		private float time;
		private boolean isTimeInfinite;
		private float distanceTraveled;

		// Hud objects
		private Paint hudPaint;
		private Paint hudStrokePaint;

		private Pickup minigamePickup;
		private Pickup heartPickup;
		private Pickup invinciblePickup;
		private Pickup fastBallPickup;
		private Pickup powerBallPickup;
		private Pickup shrinkPickup;

		private int MARKER_GOLD_HALF_WIDTH;

		// BOUNDS
		private Rect boundsScreen;

		// icons
		private Rect iconPlayer;
		private Rect iconEnemy;
		private Rect iconLives;
		private Rect iconHudBG;
		private Rect iconRounds;
		private Rect iconCatchPlayer;
		private Rect iconCatchEnemy;
		private Rect iconHitPlayer;
		private Rect iconHitEnemy;
		private Rect iconTap;
		private Rect iconGameOver;
		private Rect iconGoldHalo;
		private Rect iconHalo;
		private Rect iconGet;
		private Rect iconInfinity;

		// rounds
		private Rect boundsRounds;
		private Rect boundsRoundsNumber;
		private Rect boundsCountDownTimer;

		// help variables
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
		private boolean areArenaHazard;
		private int numHazards;

		/**
		 * Draws one frame: the field, pickups, hazards, dodgeballs, both
		 * players, the HUD, the round countdown and the game over banner.
		 */
		@Override
		protected void Draw() {
			thread.drawManager.draw(0, null, boundsScreen, null);
			// The halo is skipped while its left edge is at or left of zero. Otherwise its
			// position against mid-height chooses between the two assets.
			if (iconHalo.left > 0) {
				if (iconHalo.bottom > mCanvasHeight * 0.5f)
					thread.drawManager.draw(12, null, iconHalo, null);
				else if (iconHalo.top < mCanvasHeight * 0.5f)
					thread.drawManager.draw(13, null, iconHalo, null);
			}
			if (minigamePickup.isActive && !minigamePickup.hit) {
				// Only left and right of the shared iconGoldHalo change, so top and bottom keep
				// whatever was set before. For example, positionX 150.7 with half width 20 gives
				// left 130 and right 170, since the int casts truncate. The halo is painted before
				// hazards and balls so they cover it.
				iconGoldHalo.left = (int) (minigamePickup.positionX - MARKER_GOLD_HALF_WIDTH);
				iconGoldHalo.right = (int) (minigamePickup.positionX + MARKER_GOLD_HALF_WIDTH);
				thread.drawManager.drawSprite(25, null, iconGoldHalo, null, false);
			}
			if (heartPickup.isActive && !heartPickup.hit) {
				iconGoldHalo.left = (int) (heartPickup.positionX - MARKER_GOLD_HALF_WIDTH);
				iconGoldHalo.right = (int) (heartPickup.positionX + MARKER_GOLD_HALF_WIDTH);
				thread.drawManager.drawSprite(25, null, iconGoldHalo, null, false);
			}
			if (invinciblePickup.isActive && !invinciblePickup.hit) {
				iconGoldHalo.left = (int) (invinciblePickup.positionX - MARKER_GOLD_HALF_WIDTH);
				iconGoldHalo.right = (int) (invinciblePickup.positionX + MARKER_GOLD_HALF_WIDTH);
				thread.drawManager.drawSprite(25, null, iconGoldHalo, null, false);
			}
			if (powerBallPickup.isActive && !powerBallPickup.hit) {
				iconGoldHalo.left = (int) (powerBallPickup.positionX - MARKER_GOLD_HALF_WIDTH);
				iconGoldHalo.right = (int) (powerBallPickup.positionX + MARKER_GOLD_HALF_WIDTH);
				thread.drawManager.drawSprite(25, null, iconGoldHalo, null, false);
			}
			if (fastBallPickup.isActive && !fastBallPickup.hit) {
				iconGoldHalo.left = (int) (fastBallPickup.positionX - MARKER_GOLD_HALF_WIDTH);
				iconGoldHalo.right = (int) (fastBallPickup.positionX + MARKER_GOLD_HALF_WIDTH);
				thread.drawManager.drawSprite(25, null, iconGoldHalo, null, false);
			}
			if (shrinkPickup.isActive && !shrinkPickup.hit) {
				iconGoldHalo.left = (int) (shrinkPickup.positionX - MARKER_GOLD_HALF_WIDTH);
				iconGoldHalo.right = (int) (shrinkPickup.positionX + MARKER_GOLD_HALF_WIDTH);
				thread.drawManager.drawSprite(25, null, iconGoldHalo, null, false);
			}

			if (areArenaHazard) {
				// Only arenaHazard[0]'s type is read, so every hazard up to numHazards is treated
				// as that type. Types 8, 9 and 10 are drawn rotated here, beneath the balls. Types
				// 0, 1 and 7 wait for the second pass. Any other type is drawn here as a mirrored
				// sprite.
				if (arenaHazard[0].hazardType == 1 || arenaHazard[0].hazardType == 0 || arenaHazard[0].hazardType == 7 || arenaHazard[0].hazardType == 8
						|| arenaHazard[0].hazardType == 9 || arenaHazard[0].hazardType == 10) {
					if (arenaHazard[0].hazardType == 8 || arenaHazard[0].hazardType == 9 || arenaHazard[0].hazardType == 10) {
						for (int i = 0; i < numHazards; i++) {
							thread.drawManager.draw(30, arenaHazard[i].currentAnimation.srcBox, arenaHazard[i].dstRect, null, arenaHazard[i].angle, 0, 0);
						}
					}
				} else {
					for (int i = 0; i < numHazards; i++) {
						thread.drawManager.drawSprite(30, arenaHazard[i].currentAnimation.srcBox, arenaHazard[i].dstRect, null, arenaHazard[i].currentAnimation.mirror);
					}
				}
			}
			for (int i = 0; i < 8; i++) {
				// Balls with positionY below BACKLINE_DRAW are painted before the enemy so the
				// enemy covers them. Balls at or past it are painted after the enemy. Held balls
				// are skipped in both passes. Both loops assume dodgeballs holds at least 8
				// entries.
				if (!dodgeballs[i].isHeld && dodgeballs[i].positionY < BACKLINE_DRAW) {
					if (dodgeballs[i].onPlayerSide || dodgeballs[i].onEnemySide)
						thread.drawManager.draw(16, null, dodgeballs[i].dstRect, null);
					if (dodgeballs[i].shouldDraw)
						thread.drawManager.draw(5, null, dodgeballs[i].dstRect, null);
				}
			}
			// draw the enemy between the dodgeballs behind and in front of
			// the backline
			thread.drawManager.drawSprite(3, enemy.currentAnimation.srcBox, enemy.dstRect, null, enemy.currentAnimation.mirror);

			if (enemy.isInvincible) {
				// The sparkle box is centred on the enemy's X and Y. X = 200 with a half width of
				// 30 spans 170 to 230.
				enemy.sparkleRect.set((int) (enemy.X - ENEMY_SPARKLE_WIDTH_HALF), (int) (enemy.Y - ENEMY_SPARKLE_HEIGHT_HALF), (int) (enemy.X + ENEMY_SPARKLE_WIDTH_HALF),
						(int) (enemy.Y + ENEMY_SPARKLE_HEIGHT_HALF));
				thread.drawManager.draw(26, sparkleAnimation.srcBox, enemy.sparkleRect, null, enemy.sparkleAngle, 0, 0);
			}
			for (int i = 0; i < 8; i++) {
				if (!dodgeballs[i].isHeld && dodgeballs[i].positionY >= BACKLINE_DRAW) {
					if (dodgeballs[i].onPlayerSide || dodgeballs[i].onEnemySide)
						thread.drawManager.draw(16, null, dodgeballs[i].dstRect, null);
					if (dodgeballs[i].shouldDraw)
						thread.drawManager.draw(5, null, dodgeballs[i].dstRect, null);
				}
			}

			if (areArenaHazard) {
				// Types 0, 1 and 7 are drawn over the front balls and the enemy, but still under
				// the pickups and the player.
				if (arenaHazard[0].hazardType == 1 || arenaHazard[0].hazardType == 0 || arenaHazard[0].hazardType == 7) {
					for (int i = 0; i < numHazards; i++) {
						thread.drawManager.drawSprite(30, arenaHazard[i].currentAnimation.srcBox, arenaHazard[i].dstRect, null, arenaHazard[i].currentAnimation.mirror);
					}
				}
			} // draw pickups now but only active ones
			if (minigamePickup.isActive && !minigamePickup.hit) {
				// Drawing a pickup also marks it as on screen, so this flag changes only while a
				// frame is being drawn.
				minigamePickup.isOnScreen = true;
				thread.drawManager.drawSprite(26, minigamePickup.curAnimation.srcBox, minigamePickup.dstRect, minigamePickup.paint, minigamePickup.curAnimation.mirror);
			}
			if (heartPickup.isActive && !heartPickup.hit) {
				heartPickup.isOnScreen = true;
				thread.drawManager.drawSprite(26, heartPickup.curAnimation.srcBox, heartPickup.dstRect, heartPickup.paint, heartPickup.curAnimation.mirror);
			}
			if (invinciblePickup.isActive && !invinciblePickup.hit) {
				invinciblePickup.isOnScreen = true;
				thread.drawManager.drawSprite(26, invinciblePickup.curAnimation.srcBox, invinciblePickup.dstRect, invinciblePickup.paint, invinciblePickup.curAnimation.mirror);
			}
			if (fastBallPickup.isActive && !fastBallPickup.hit) {
				fastBallPickup.isOnScreen = true;
				thread.drawManager.drawSprite(26, fastBallPickup.curAnimation.srcBox, fastBallPickup.dstRect, fastBallPickup.paint, fastBallPickup.curAnimation.mirror);
			}
			if (powerBallPickup.isActive && !powerBallPickup.hit) {
				powerBallPickup.isOnScreen = true;
				thread.drawManager.drawSprite(26, powerBallPickup.curAnimation.srcBox, powerBallPickup.dstRect, powerBallPickup.paint, powerBallPickup.curAnimation.mirror);
			}
			if (shrinkPickup.isActive && !shrinkPickup.hit) {
				shrinkPickup.isOnScreen = true;
				thread.drawManager.drawSprite(26, shrinkPickup.curAnimation.srcBox, shrinkPickup.dstRect, shrinkPickup.paint, shrinkPickup.curAnimation.mirror);
			}
			// draw player
			thread.drawManager.drawSprite(1, player.currentAnimation.srcBox, player.dstRect, null, player.currentAnimation.mirror);
			if (player.isInvincible) {
				player.sparkleRect.set((int) (player.X - PLAYER_SPARKLE_WIDTH_HALF), (int) (player.Y - PLAYER_SPARKLE_HEIGHT_HALF), (int) (player.X + PLAYER_SPARKLE_WIDTH_HALF),
						(int) (player.Y + PLAYER_SPARKLE_HEIGHT_HALF));
				thread.drawManager.draw(26, sparkleAnimation.srcBox, player.sparkleRect, null, player.sparkleAngle, 0, 0);
			}
			// draw animation for getting catch v/s being hit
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
			// The tap prompt shows only while the player is stunned and the game is not over.
			if (player.isStunned && !isGameOver)
				thread.drawManager.draw(21, null, iconTap, null);
			// all hud drawing here
			thread.drawManager.draw(7, null, iconHudBG, null);
			if (isTimeInfinite)
				thread.drawManager.draw(29, null, iconInfinity, null);
			else {
				// The same truncated time is drawn twice, first with the fill paint and then with
				// the stroke paint on top. 9.7 shows as "9".
				thread.drawManager.drawText(((int) time) + "", TIME_TEXT[0], TIME_TEXT[1], hudPaint);
				thread.drawManager.drawText(((int) time) + "", TIME_TEXT[0], TIME_TEXT[1], hudStrokePaint);
			}
			// player & enemy
			thread.drawManager.draw(2, null, iconPlayer, null);
			thread.drawManager.draw(4, null, iconEnemy, null);
			// lives
			for (int i = 0; i < player.lives; i++) {
				// Player lives step rightward from the player icon's right edge. With that edge at
				// 100, a step of 20 and a width of 16, life 0 covers 120..136 and life 1 covers
				// 140..156. Top and bottom come straight from ICON_BOUNDS_PLAYER_LIVES.
				iconLives.set((int) (ICON_BOUNDS_PLAYER[2] + ICON_BOUNDS_PLAYER_LIVES[0] * (i + 1)), (int) ICON_BOUNDS_PLAYER_LIVES[1],
						(int) (ICON_BOUNDS_PLAYER[2] + ICON_BOUNDS_PLAYER_LIVES[0] * (i + 1) + ICON_BOUNDS_PLAYER_LIVES[2]), (int) ICON_BOUNDS_PLAYER_LIVES[3]);
				thread.drawManager.draw(6, null, iconLives, null);
			}
			for (int i = 0; i < enemy.lives; i++) {
				// Enemy lives mirror the player's, stepping leftward from the enemy icon's left
				// edge.
				iconLives.set((int) (ICON_BOUNDS_ENEMY[0] - ICON_BOUNDS_PLAYER_LIVES[0] * (i + 1) - ICON_BOUNDS_PLAYER_LIVES[2]), (int) ICON_BOUNDS_PLAYER_LIVES[1],
						(int) (ICON_BOUNDS_ENEMY[0] - ICON_BOUNDS_PLAYER_LIVES[0] * (i + 1)), (int) ICON_BOUNDS_PLAYER_LIVES[3]);
				thread.drawManager.draw(6, null, iconLives, null);
			}
			// cups
			for (int i = 0; i < playerRoundsWon; i++) {
				// Player cups go rightward from the player icon's left edge and sit offset below
				// its bottom. Enemy cups go leftward from the enemy icon's right edge.
				iconRounds.set((int) (ICON_BOUNDS_PLAYER[0] + (ICON_ROUNDS_WON[0] * i + i * ICON_SPACING)), (int) (ICON_BOUNDS_PLAYER[3] + ICON_ROUNDS_WON[1]),
						(int) (ICON_BOUNDS_PLAYER[0] + (ICON_ROUNDS_WON[0] * (i - 1) + i * ICON_SPACING) + ICON_ROUNDS_WON[2]), (int) (ICON_BOUNDS_PLAYER[3] + ICON_ROUNDS_WON[3]));
				thread.drawManager.draw(22, null, iconRounds, null);
			}
			for (int i = 0; i < enemyRoundsWon; i++) {
				iconRounds.set((int) (ICON_BOUNDS_ENEMY[2] - (ICON_ROUNDS_WON[0] * (i - 1) + i * ICON_SPACING) - ICON_ROUNDS_WON[2]), (int) (ICON_BOUNDS_ENEMY[3] + ICON_ROUNDS_WON[1]),
						(int) (ICON_BOUNDS_ENEMY[2] - (ICON_ROUNDS_WON[0] * i + i * ICON_SPACING)), (int) (ICON_BOUNDS_ENEMY[3] + ICON_ROUNDS_WON[3]));
				thread.drawManager.draw(22, null, iconRounds, null);
			}

			// rounds info
			if (isCountdown) {
				// draw background
				thread.drawManager.draw(24, null, boundsRounds, null);
				// Only rounds 0, 1 and 2 have a number asset. Any other round shows the background
				// with no number.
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
				// draw countdown
				if (countdownTimer > 3)
					thread.drawManager.draw(10, null, boundsCountDownTimer, null);
				else if (countdownTimer > 2)
					thread.drawManager.draw(9, null, boundsCountDownTimer, null);
				else if (countdownTimer > 1)
					thread.drawManager.draw(8, null, boundsCountDownTimer, null);
				else if (countdownTimer > 0)
					thread.drawManager.draw(11, null, boundsCountDownTimer, null);
			}
			if (isGameOver) {
				// A draw result takes precedence over playerWin.
				if (draw)
					thread.drawManager.draw(28, null, iconGameOver, null);
				else if (playerWin)
					thread.drawManager.draw(14, null, iconGameOver, null);
				else
					thread.drawManager.draw(15, null, iconGameOver, null);
			}
		}
		// checks milestone for running far
		private void checkMidgameAchievements() {
			// The record flag is saved and committed before the unlock call. Any later check finds
			// it set, so the unlock runs at most once for this preferences file. The commit writes
			// synchronously on the calling thread.
			if (distanceTraveled >= MARATHON_DISTANCE) {
				SharedPreferences mSharedPreferences = getContext().getSharedPreferences("Records", Context.MODE_PRIVATE);
				Editor mCompositor = mSharedPreferences.edit();
				boolean checker = mSharedPreferences.getBoolean("MarathonRunner", false);
				if (!checker) {
					mCompositor.putBoolean("MarathonRunner", true);
					mCompositor.commit();
					FeintUtil.unlockAcheivement("695172");
				}
			}
		}

	}
}
