package quicksilver.chompysdodgeball;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.openfeint.api.Notification;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.internal.notifications.SimpleNotification;
import silverbolt.platform.DebugManager;
import silverbolt.platform.GamePlatform;

public class ScreenMainGamePlatform extends GamePlatform
{
	
	/*
	 * Define the game thread class
	 */

	public class ScreenMainGameThread extends GameThread
	{
		
		// Players				
		private Player player;
		private Player enemy;
		private Dodgeball[] dodgeballs;
		
		private static final int pickups = 26;
		
		private float distanceTraveled;
		private Pickup fastBallPickup;
		private Pickup heartPickup;
		private Pickup invinciblePickup;
		private Pickup powerBallPickup;
		private Pickup shrinkPickup;
		private float time;
		private Dodgeball closestEnemyBall;
		private float BACKLINE_Y;
		private float STARTING_TIME;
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
		private int totalScore;
		private float difficulty;
		private int round;
		private int playerRoundsWon;
		private int enemyRoundsWon;
		int score;
		int timeScore;
		private float MARATHON_DISTANCE;
		private boolean playerPickupSpawned;
		private boolean enemyPickupSpawned;
		private int randomChar;
		private float difficultyAdjustment;
		
		//Methods
		public void enemyThrowBall() {
			DebugManager.v("ScreenMainGamePlatform", "enemyThrowBall");
			enemy.ballsOnSide--;						// Subtract from total number of Dodgeballs on AI side
			enemy.hasBall = false;						// Not holding a ball now
			enemy.currentAnimation = enemy.throwBall;	// Start throwing animation
			enemy.currentAnimation.resetAnimation();	// Restart animation
			dodgeballs[enemy.ballNumber].onEnemySide = false;// Dodgeball is now flying to the player's side of the court
			dodgeballs[enemy.ballNumber].canMakePickups = true;
			thread.soundManager.playSound(1, 0);		// Throw sound
			// Depending on the AI mode, the Dodgeball will choose a different target
			switch(Player.AIMODE)
			{
				case 0:			
					
					//0. "Basic AI" - Aim at a pseudo-randomly chosen ball lying on the player's side; if none is found, throw straight ahead.
					boolean ballFound = false;
					if(player.ballsOnSide > 0)
					{
						// Pick a candidate target from the clock: millisecond digit mod 8, so the
						// index is always 0 to 7 and dodgeballs must hold at least 8 balls. A ball
						// counts only if it lies on the player's side and is not the one the
						// player holds.
						int pBall = (int)(System.currentTimeMillis() % 8);
						if(dodgeballs[pBall].onPlayerSide && pBall != player.ballNumber){
							DebugManager.v("ScreenMainGamePlatform", "AINUTTER has found a ball to throw at");
							// Velocity is proportional to the distance to the target: a 200 px gap
							// with Strength 3 gives 200 * .01 * 3 = 6 per step.
							dodgeballs[enemy.ballNumber].velocityX = (dodgeballs[pBall].positionX - enemy.X) * .01f * enemy.Strength; ballFound = true;
							dodgeballs[enemy.ballNumber].velocityY = (dodgeballs[pBall].positionY - enemy.Y) * .01f * enemy.Strength; 
						}
						else{
							// Second try uses the clock in 10 ms steps, then 100 ms, then whole
							// seconds, which gives up to four different indices per throw.
							pBall = (int)(System.currentTimeMillis() / 10 % 8);
							if(dodgeballs[pBall].onPlayerSide && pBall != player.ballNumber){
								DebugManager.v("ScreenMainGamePlatform", "AINUTTER has found a ball to throw at");
								dodgeballs[enemy.ballNumber].velocityX = (dodgeballs[pBall].positionX - enemy.X) * .01f * enemy.Strength; ballFound = true;
								dodgeballs[enemy.ballNumber].velocityY = (dodgeballs[pBall].positionY - enemy.Y) * .01f * enemy.Strength; 
							}
							else{
								pBall = (int)(System.currentTimeMillis() / 100 % 8);
								if(dodgeballs[pBall].onPlayerSide && pBall != player.ballNumber){
									DebugManager.v("ScreenMainGamePlatform", "AINUTTER has found a ball to throw at");
									dodgeballs[enemy.ballNumber].velocityX = (dodgeballs[pBall].positionX - enemy.X) * .01f * enemy.Strength; ballFound = true;
									dodgeballs[enemy.ballNumber].velocityY = (dodgeballs[pBall].positionY - enemy.Y) * .01f * enemy.Strength; 
								}
								else{
									pBall = (int)(System.currentTimeMillis() / 1000 % 8);
									if(dodgeballs[pBall].onPlayerSide && pBall != player.ballNumber){
										DebugManager.v("ScreenMainGamePlatform", "AINUTTER has found a ball to throw at");
										dodgeballs[enemy.ballNumber].velocityX = (dodgeballs[pBall].positionX - enemy.X) * .01f * enemy.Strength; ballFound = true;
										dodgeballs[enemy.ballNumber].velocityY = (dodgeballs[pBall].positionY - enemy.Y) * .01f * enemy.Strength; 
									}
								}
							}
							
						}
					}
					if(!ballFound)
					{
						DebugManager.v("ScreenMainGamePlatform", "AINUTTER didn't find a ball to throw at; chucking ball");
						dodgeballs[enemy.ballNumber].velocityX = 0;
						dodgeballs[enemy.ballNumber].velocityY = (player.Y - enemy.Y) * .01f * enemy.Strength;
					}
					break;
				case 1:
						// Mode 1 counts every throw in barrage before throwing straight at the
						// player's height.
						enemy.barrage++;
						dodgeballs[enemy.ballNumber].velocityX = 0;
						dodgeballs[enemy.ballNumber].velocityY = (player.Y - enemy.Y) * .01f * enemy.Strength; //always throws up to the height of the player
					
					break;
				case 2:
					//Only throws straight ahead.
					dodgeballs[enemy.ballNumber].velocityX = 0;
					dodgeballs[enemy.ballNumber].velocityY = (player.Y - enemy.Y) * .01f * enemy.Strength; //always throws up to the height of the player
					break;
				case 3:
					//Aims horizontally at ball 1.
					dodgeballs[enemy.ballNumber].velocityX = (dodgeballs[1].positionX - enemy.X) * .01f * enemy.Strength;
					dodgeballs[enemy.ballNumber].velocityY = (player.Y - enemy.Y) * .01f * enemy.Strength; //always throws up to the height of the player
					break;
				case 4:
					dodgeballs[enemy.ballNumber].velocityX = (player.X - enemy.X) * .01f * enemy.Strength;
					dodgeballs[enemy.ballNumber].velocityY = (player.Y - enemy.Y) * .01f * enemy.Strength;
					
					// Spread shrinks as difficulty rises: at difficulty + adjustment = 3 the
					// modulus is (5 - 3) * 50 + 1 = 101, so rgen is 0 to 100; at 5 the modulus is
					// 1 and rgen is always 0.
					int rgen = (int)(System.currentTimeMillis()% (((5 - (difficulty + difficultyAdjustment))*50)+1));
					//Odd offsets push the throw left, even ones push it right; higher difficulty means a smaller offset.
					if(rgen % 2 == 1)
					{
						dodgeballs[enemy.ballNumber].velocityX -= rgen;
					}
					else
					{
						dodgeballs[enemy.ballNumber].velocityX += rgen;
					}
					break;

			}
			if(isEnemyPowerBall)
			{
				dodgeballs[enemy.ballNumber].isPowerBall = true;
			}
			dodgeballs[enemy.ballNumber].isHostileToHazard = true;
			dodgeballs[enemy.ballNumber].isHeld = false;								// Dodgeball is no longer held
			dodgeballs[enemy.ballNumber].isHostileToHuman = true;
			dodgeballs[enemy.ballNumber].positionX = enemy.X;			// Place Dodgeball in front of AI
			// Start the ball at the AI's X, half a ball height from the backline, whatever target
			// was chosen.
			dodgeballs[enemy.ballNumber].positionY = BACKLINE_Y +  dodgeballs[enemy.ballNumber].getHalfHeight(BACKLINE_Y);
			
			// The fast-ball bonus triples the final aimed velocity after every AI mode, and each
			// throw uses up one charge.
			if(enemy.numfastBallsLeft > 0){
				enemy.numfastBallsLeft--;
				dodgeballs[enemy.ballNumber].velocityX*=3;
				dodgeballs[enemy.ballNumber].velocityY*=3;
			}
			//Forget the ball the AI was going for
			closestEnemyBall = null;
		}
		
		public void nextStage()
		{
			ScreenStageSelect.choice++;
			Player.AIMODE++;
			// Stage and AI mode always move together. For cup 1: 1 goes to 2, which equals cup +
			// 1, so it jumps to 5; 5 goes to 6, which is past 4, so it returns to 1. The > 4 test
			// runs first, so cup 4 wraps straight back to 4.
			if (ScreenStageSelect.choice > 4)	// Past the last stage, go back to the cup's own stage
			{
				ScreenStageSelect.choice = ScreenCupSelect.choice;
				Player.AIMODE = ScreenCupSelect.choice;
			}
			else if (ScreenStageSelect.choice == ScreenCupSelect.choice+1)
			{
				ScreenStageSelect.choice = 5;
				Player.AIMODE = 5;
			}
			// Distance is written to "Records" and committed synchronously before this activity
			// finishes.
			SharedPreferences settingsFile = getContext().getSharedPreferences("Records", 0);
			SharedPreferences.Editor editor = settingsFile.edit();
			editor.putFloat("distanceTraveled", distanceTraveled);
			editor.commit();		
			((Activity) ((ScreenMainGameThread)thread).getContext()).finish();
			Intent intent = new Intent(((ScreenMainGameThread)thread).getContext(), ScreenMainGame.class);
			intent.putExtra("stage", ScreenStageSelect.choice);
			((ScreenMainGameThread)thread).getContext().startActivity(intent); 
		}
		
		public void checkHiScore()
		{
			// calculateScore must run first so score and timeScore are current before they are
			// summed.
			calculateScore();
			totalScore = score + timeScore;
			Score s= new Score(totalScore, "" + totalScore);
			Leaderboard l;  
 
			// MODE 1 and every other mode submit to separate leaderboards.
			if ( ScreenMainGame.MODE == 1)
				l = new Leaderboard("532634");
			else
				l = new Leaderboard("532644");	
			// Achievements are checked before the score is sent. The submit callback only shows a
			// notice when the score is a new high.
			checkAchievements();
			s.submitTo(l, new Score.SubmitToCB() {	
			@Override
			public void onSuccess(boolean newHighScore) {
				if (newHighScore) {
		        SimpleNotification.show("You got a high score!", null, Notification.Category.Foreground, Notification.Type.Success);
				}
			}
			});
		}

		private void checkAchievements() {
			// Mid-game achievements are checked first. Each end-of-game one sets a "Records" flag
			// and unlocks online, and all flags are committed once at the end.
			checkMidgameAchievements();
			SharedPreferences settingsFile = getContext().getSharedPreferences("Records", 0);
			SharedPreferences.Editor editor = settingsFile.edit();
			if(enemy.lives < 1){
				editor.putBoolean("Bully", true);
				FeintUtil.unlockAcheivement("669792");
			}
			// Elapsed play time is STARTING_TIME minus time, so Speedster needs under 30 of those
			// units.
			if(STARTING_TIME - time < 30){
				editor.putBoolean("Speedster", true);
				FeintUtil.unlockAcheivement("669762");
			}
			if(ScreenStageSelect.choice == 0 && ScreenMainGame.MODE == 0){
				editor.putBoolean("BeatChompy", true);
				FeintUtil.unlockAcheivement("669712");
			}
			if(ScreenStageSelect.choice == 1 && ScreenMainGame.MODE == 0){
				editor.putBoolean("BeatPaws", true);
				FeintUtil.unlockAcheivement("669722");
			}
			if(ScreenStageSelect.choice == 3 && ScreenMainGame.MODE == 0){
				editor.putBoolean("BeatSnowball", true);
				FeintUtil.unlockAcheivement("669732");
			}
			if(ScreenStageSelect.choice == 2 && ScreenMainGame.MODE == 0){
				editor.putBoolean("BeatTommy", true);
				FeintUtil.unlockAcheivement("669742");
			}
			if(ScreenStageSelect.choice == 4 && ScreenMainGame.MODE == 0){
				editor.putBoolean("BeatSoba", true);
				FeintUtil.unlockAcheivement("669752");
			}
			if(ScreenMainGame.NUMSTARS == 25){
				editor.putBoolean("Astronomer", true);
				FeintUtil.unlockAcheivement("669782");
			}
			// Every one of the 8 balls is on the AI's side.
			if(enemy.ballsOnSide == 8){
				editor.putBoolean("HaveAnother", true);
				FeintUtil.unlockAcheivement("669702");
			}
			if(distanceTraveled >= MARATHON_DISTANCE){
				editor.putBoolean("MarathonRunner", true);
				FeintUtil.unlockAcheivement("695172");
			}
			editor.commit();
			
		}


		@Override
		public Object MakeSaveParcel() {
			// The slot order here (0 heart, 1 invincible, 2 fast ball, 3 power ball, 4 shrink) is
			// the order LoadSaveParcel reads.
			Pickup[] pickups = new Pickup[5];
			pickups[0] = heartPickup;
			pickups[1] = invinciblePickup;
			pickups[2] = fastBallPickup;
			pickups[3] = powerBallPickup;
			pickups[4] = shrinkPickup;
			

			// The timer slots alternate player then enemy: hit, invincible, power, shrink.
			// LoadSaveParcel relies on this order.
			float[] gameTimers = new float[8];
			gameTimers[0] = playerHitTimer;
			gameTimers[1] = enemyHitTimer;
			gameTimers[2] = playerInvinTimer;
			gameTimers[3] = enemyInvinTimer;
			gameTimers[4] = playerPowerTimer;
			gameTimers[5] = enemyPowerTimer;
			gameTimers[6] = playerShrinkTimer;
			gameTimers[7] = enemyShrinkTimer;
			
			// Flag order: player power ball, enemy power ball, player pickup spawned, enemy pickup
			// spawned.
			boolean[] gameStateBooleans = new boolean[4];
			gameStateBooleans[0] = isPlayerPowerBall;
			gameStateBooleans[1] = isEnemyPowerBall;
			gameStateBooleans[2] = playerPickupSpawned;
			gameStateBooleans[3] = enemyPickupSpawned;

			return new DodgeballParcel(player, enemy, dodgeballs, pickups, gameTimers, time, playerRoundsWon, enemyRoundsWon, randomChar, gameStateBooleans);
		}
		@Override
		public void LoadSaveParcel(Object saveGame) {
			player = ((DodgeballParcel)saveGame).mPlayer;
			enemy = ((DodgeballParcel)saveGame).mEnemy;
			dodgeballs = ((DodgeballParcel)saveGame).mDodgeballs;
			heartPickup = ((DodgeballParcel)saveGame).mPickups[0];
			invinciblePickup = ((DodgeballParcel)saveGame).mPickups[1];
			powerBallPickup = ((DodgeballParcel)saveGame).mPickups[3];
			shrinkPickup = ((DodgeballParcel)saveGame).mPickups[4];
			
			
			playerHitTimer = ((DodgeballParcel)saveGame).mGameTimers[0];
			enemyHitTimer = ((DodgeballParcel)saveGame).mGameTimers[1];
			playerInvinTimer = ((DodgeballParcel)saveGame).mGameTimers[2];
			enemyInvinTimer = ((DodgeballParcel)saveGame).mGameTimers[3];
			playerPowerTimer = ((DodgeballParcel)saveGame).mGameTimers[4];
			enemyPowerTimer = ((DodgeballParcel)saveGame).mGameTimers[5];
			playerShrinkTimer = ((DodgeballParcel)saveGame).mGameTimers[6];
			enemyShrinkTimer = ((DodgeballParcel)saveGame).mGameTimers[7];
			
			time = ((DodgeballParcel)saveGame).mTime;
			
			playerRoundsWon = ((DodgeballParcel)saveGame).mPlayerWins;
			enemyRoundsWon = ((DodgeballParcel)saveGame).mEnemyWins;
			// The round number is not saved; it is rebuilt from the rounds won by both sides.
			round = playerRoundsWon + enemyRoundsWon;
			
			randomChar = ((DodgeballParcel)saveGame).mRandomCharacter;
			

			isPlayerPowerBall = ((DodgeballParcel)saveGame).mGameStateBooleans[0];
			isEnemyPowerBall = ((DodgeballParcel)saveGame).mGameStateBooleans[1];
			playerPickupSpawned = ((DodgeballParcel)saveGame).mGameStateBooleans[2];
			enemyPickupSpawned = ((DodgeballParcel)saveGame).mGameStateBooleans[3];
		}
	}

	
};
