package quicksilver.chompysdodgeball;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.openfeint.api.Notification;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.internal.notifications.SimpleNotification;
import silverbolt.platform.DebugManager;
import silverbolt.platform.GamePlatform;

public class ScreenArcadePlatform extends GamePlatform {
	
	public class ScreenArcadeThread extends GameThread {
		
		private Dodgeball[] dodgeballs;
		
		private Player player;
		private Player enemy;
		
		private Pickup heartPickup;
		private Pickup invinciblePickup;
		private Pickup fastBallPickup;
		private Pickup powerBallPickup;
		private Pickup shrinkPickup;
		
		private Dodgeball closestEnemyBall = null;
		
		private float distanceTraveled;
		
		private float time;
		private float STARTING_TIME;
		
		private float BACKLINE_Y = 0.22625F;
		
		private float playerHitTimer;
		private float enemyHitTimer;
		
		private float playerInvinTimer;
		private float enemyInvinTimer;
		
		private float playerPowerTimer;
		private float enemyPowerTimer;
		
		private float playerShrinkTimer;
		private float enemyShrinkTimer;
		
		private int totalScore;
		
		private int difficulty;
		
		private int round;
		
		private int playerRoundsWon;
		private int enemyRoundsWon;
		
		int score;
		int timeScore;
		
		private float MARATHON_DISTANCE;
		
		private boolean isPlayerPowerBall;
		private boolean isEnemyPowerBall;
		
		private boolean playerPickupSpawned;
		private boolean enemyPickupSpawned;
		
		
		public void enemyThrowBall()
		{
			DebugManager.v("ScreenMainGamePlatform", "enemyThrowBall");
			enemy.ballsOnSide--;
			enemy.hasBall = false;

			enemy.currentAnimation = enemy.throwBall;
			enemy.currentAnimation.resetAnimation();



			dodgeballs[enemy.ballNumber].onEnemySide = false;
			dodgeballs[enemy.ballNumber].canMakePickups = true;
			
			ScreenArcadePlatform.this.thread.soundManager.playSound(1,0);
			
			switch(Player.AIMODE)
			{
				case 0:
				{
					boolean proudToBeATeamPlayer = false;
					//check to see which ball, if any, is loose. 
					if(player.ballsOnSide > 0)
					{
						// first attempt for an ai that has a hard time getting loose balls. 
						int randomNumber = (int)(System.currentTimeMillis() % 8);
						
						
						//is this ball loose on the player's side?
						if(dodgeballs[randomNumber].onPlayerSide && randomNumber != player.ballNumber)
						{
							DebugManager.v("ScreenMainGamePlatform", "AINUTTER has found a ball to throw at");
							
							//target this ball
							dodgeballs[enemy.ballNumber].velocityX = (dodgeballs[randomNumber].positionX - enemy.X) * 0.01f * enemy.Strength;
							dodgeballs[enemy.ballNumber].velocityY = (dodgeballs[randomNumber].positionY - enemy.Y) * 0.01f * enemy.Strength;
							
							proudToBeATeamPlayer = true;
						}
						else //failed our first attempt, lets see if we have another go.
						{
							// Each retry divides the clock by a further power of ten so a
							// different digit picks the slot; any result is 0 to 7, so dodgeballs
							// must hold at least eight balls.
							randomNumber = (int)((System.currentTimeMillis()/10) % 8);
							
							//is this ball loose on the player's side?
							if(dodgeballs[randomNumber].onPlayerSide && randomNumber != player.ballNumber)
							{
								DebugManager.v("ScreenMainGamePlatform", "AINUTTER has found a ball to throw at");
								
								//target this ball
								dodgeballs[enemy.ballNumber].velocityX = (dodgeballs[randomNumber].positionX - enemy.X) * 0.01f * enemy.Strength;
								dodgeballs[enemy.ballNumber].velocityY = (dodgeballs[randomNumber].positionY - enemy.Y) * 0.01f * enemy.Strength;
								
								proudToBeATeamPlayer = true;
							}
							else //failed our second attempt, lets see if we have another go.
							{
								
								randomNumber = (int)((System.currentTimeMillis()/100) % 8);
								
								
								//is this ball loose on the player's side?
								if(dodgeballs[randomNumber].onPlayerSide && randomNumber != player.ballNumber)
								{
									DebugManager.v("ScreenMainGamePlatform", "AINUTTER has found a ball to throw at");
									
									//target this ball
									dodgeballs[enemy.ballNumber].velocityX = (dodgeballs[randomNumber].positionX - enemy.X) * 0.01f * enemy.Strength;
									dodgeballs[enemy.ballNumber].velocityY = (dodgeballs[randomNumber].positionY - enemy.Y) * 0.01f * enemy.Strength;
									
									proudToBeATeamPlayer = true;
								}
								else //failed our third attempt, lets see if we have another go.
								{
									
									randomNumber = (int)((System.currentTimeMillis()/1000) % 8);
									
									
									//is this ball loose on the player's side?
									if(dodgeballs[randomNumber].onPlayerSide && randomNumber != player.ballNumber)
									{
										DebugManager.v("ScreenMainGamePlatform", "AINUTTER has found a ball to throw at");
										
										//target this ball
										dodgeballs[enemy.ballNumber].velocityX = (dodgeballs[randomNumber].positionX - enemy.X) * 0.01f * enemy.Strength;
										dodgeballs[enemy.ballNumber].velocityY = (dodgeballs[randomNumber].positionY - enemy.Y) * 0.01f * enemy.Strength;
										
										proudToBeATeamPlayer = true;
									}
									//no loose ball found; throw at the player instead.
								}
							}
						}
					}
					
					// No loose ball was found after four tries, so fall back to a straight throw
					// along Y at the player.
					if(!proudToBeATeamPlayer)
					{
						//throw straight,
						DebugManager.v("ScreenMainGamePlatform", "AINUTTER didn't find a ball to throw at; chucking ball");
						
						//velocity is direct on; no curve.
						dodgeballs[enemy.ballNumber].velocityX = 0;
						dodgeballs[enemy.ballNumber].velocityY = (player.Y - enemy.Y) * 0.01f * enemy.Strength;
					}
				}
					break;
				case 1:
					//throw straight at the playa.
					++enemy.barrage;
					
					dodgeballs[enemy.ballNumber].velocityX = 0;
					
					dodgeballs[enemy.ballNumber].velocityY = (player.Y - enemy.Y) * 0.01f * enemy.Strength;
					
					break;
				case 2:
					//throw straight ahead.
					
					dodgeballs[enemy.ballNumber].velocityX = 0;
					
					dodgeballs[enemy.ballNumber].velocityY = (player.Y - enemy.Y) * 0.01f * enemy.Strength;
					
					break;
				case 3:
					//aim sideways at ball 1.
					dodgeballs[enemy.ballNumber].velocityX = (dodgeballs[1].positionX - enemy.X) * 0.01f * enemy.Strength;
					
					dodgeballs[enemy.ballNumber].velocityY = (player.Y - enemy.Y) * 0.01f * enemy.Strength;
					
					break;
				case 4:
				{
					//go for the player.
					dodgeballs[enemy.ballNumber].velocityX = (player.X - enemy.X) * 0.01f * enemy.Strength;
					
					dodgeballs[enemy.ballNumber].velocityY = (player.Y - enemy.Y) * 0.01f * enemy.Strength;
					
					//sideways jitter that shrinks as difficulty rises.
					int randomNumber = (int)(System.currentTimeMillis() % ((5-difficulty)* 50 + 1));
					
					// The jitter lies in 0 to (5 - difficulty) * 50; at difficulty 2 that is 0 to
					// 150, and at difficulty 5 it is always 0. Odd values push left, even values
					// push right.
					if(randomNumber % 2 == 1){
						dodgeballs[enemy.ballNumber].velocityX -= (float)randomNumber;
					}
					else{
						dodgeballs[enemy.ballNumber].velocityX += (float)randomNumber;
					}
				}
					break;
				default:
					break;
	
			}
			
			// This only switches power on; it is never cleared here.
			if(isEnemyPowerBall) dodgeballs[enemy.ballNumber].isPowerBall = true;
			
			dodgeballs[enemy.ballNumber].isHostileToHazard = true;
			dodgeballs[enemy.ballNumber].isHeld = false;
			dodgeballs[enemy.ballNumber].isHostileToHuman = true;
			
			// Position is set after velocity: the ball starts at the enemy's X and half its own
			// height past the backline.
			dodgeballs[enemy.ballNumber].positionX = enemy.X;
			dodgeballs[enemy.ballNumber].positionY = BACKLINE_Y
			+ dodgeballs[enemy.ballNumber].getHalfHeight(BACKLINE_Y);
			
			// This comes after aiming, so a fast ball triples whatever velocity the AI mode chose
			// and uses one charge per throw.
			if(enemy.numfastBallsLeft > 0){
				enemy.numfastBallsLeft--;
				
				dodgeballs[enemy.ballNumber].velocityX *= 3;
				dodgeballs[enemy.ballNumber].velocityY *= 3;
			}
			
			// Clears the cached nearest ball, since the thrown ball has just left the enemy side.
			closestEnemyBall = null;
			
		}
		
		public void nextStage()
		{
			// Stage and AI mode advance together so the opponent matches the stage.
			++ScreenStageSelect.choice;
			
			++Player.AIMODE;

			// Going past stage 4 wraps back to the cup's stage; reaching the stage right after the
			// cup's jumps to stage 5. With cup 3, stage 3 goes to 4, which becomes 5, and 5 goes
			// to 6, which becomes 3.
			if(ScreenStageSelect.choice > 4){
				ScreenStageSelect.choice = ScreenCupSelect.choice;
				Player.AIMODE = ScreenCupSelect.choice;
			}
			else if(ScreenStageSelect.choice == ScreenCupSelect.choice + 1){
				ScreenStageSelect.choice = 5;
				Player.AIMODE = 5;
			}
			
			SharedPreferences preferences = getContext().getSharedPreferences("Records", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			
			// Distance is committed before the activity finishes so the next screen can read it.
			editor.putFloat("distanceTraveled", distanceTraveled);
			editor.commit();
			
			((Activity)((ScreenArcadeThread)ScreenArcadePlatform.this.thread).getContext()).finish();
			
			Intent intent = new Intent(((ScreenArcadeThread)ScreenArcadePlatform.this.thread).getContext(), ScreenMainGame.class);
			// The next game screen reads its stage from this extra.
			intent.putExtra("stage", ScreenStageSelect.choice);
			
			((ScreenArcadeThread)ScreenArcadePlatform.this.thread).getContext().startActivity(intent);			
		}
		public void checkHiScore()
		{
			// calculateScore must run first, or score and timeScore hold values from the previous
			// call.
			calculateScore();
	        
	        totalScore = score + timeScore;
	        
	        // The display text is just the number itself.
	        Score s = new Score(totalScore, "" + totalScore);
	        
	        Leaderboard l;
	        
	        if(ScreenMainGame.MODE == 1){
	        	l = new Leaderboard("532634");
	        }
	        else{
	        	l = new Leaderboard("532644");
	        }
	        
	        // Achievements are recorded before submitting, so they stand whatever the leaderboard
	        // reply is.
	        checkAchievements();
	        
	        s.submitTo(l, new Score.SubmitToCB() 
	        {
	        	@Override
	        	public void onSuccess(boolean highScore) 
	        	{
	        	        // The notice appears only when the service reports a new high score.
	        	        if (highScore) 
	        	        {
	        	        	SimpleNotification.show("You got a high score!", null, Notification.Category.Foreground, Notification.Type.Success);
	        	        }
	        	}
	        });
	        
		}
		
		private void checkAchievements()
		{
			// Mid-game achievements are checked first, before this method's own editor is opened.
			checkMidgameAchievements();
			
			SharedPreferences preferences = getContext().getSharedPreferences("Records", Context.MODE_PRIVATE);
	        SharedPreferences.Editor editor = preferences.edit();
	        
	        if(enemy.lives < 1)
	        {
	        	editor.putBoolean("Bully", true);        	
	        	FeintUtil.unlockAcheivement("669792");
	        }
	        // time counts down from STARTING_TIME, so this is true when the match took under 30.
	        if(STARTING_TIME - time < 30 )
	        {
	        	editor.putBoolean("Speedster", true);
	        	FeintUtil.unlockAcheivement("669762");
	        	
	        }
	        // Beat achievements apply only in MODE 0, and each one is keyed by stage number.
	        if(ScreenStageSelect.choice == 0 && ScreenMainGame.MODE == 0)
	        {
	        	editor.putBoolean("BeatChompy", true);    
	        	FeintUtil.unlockAcheivement("669712");
	        	
	        }
	        if(ScreenStageSelect.choice == 1 && ScreenMainGame.MODE == 0)
	        {
	        	editor.putBoolean("BeatPaws", true);    
	        	FeintUtil.unlockAcheivement("669722");
	        	
	        }
	        if(ScreenStageSelect.choice == 3 && ScreenMainGame.MODE == 0)
	        {
	        	editor.putBoolean("BeatSnowball", true);    
	        	FeintUtil.unlockAcheivement("669732");
	        	
	        }
	        if(ScreenStageSelect.choice == 2 && ScreenMainGame.MODE == 0)
	        {
	        	editor.putBoolean("BeatTommy", true);    
	        	FeintUtil.unlockAcheivement("669742");
	        	
	        }
	        if(ScreenStageSelect.choice == 4 && ScreenMainGame.MODE == 0)
	        {
	        	editor.putBoolean("BeatSoba", true);   
	        	FeintUtil.unlockAcheivement("669752");
	        	
	        }
	        if(ScreenMainGame.NUMSTARS == 25)
	        {
	        	editor.putBoolean("Astronomer", true);
	        	FeintUtil.unlockAcheivement("669782");
	        	
	        }
	        if(enemy.ballsOnSide == 8)
	        {
	        	editor.putBoolean("HaveAnother", true);
	        	FeintUtil.unlockAcheivement("669702");
	        	
	        }
	        
	        if(distanceTraveled >= MARATHON_DISTANCE)
	        {
	        	editor.putBoolean("MarathonRunner", true);
	        	FeintUtil.unlockAcheivement("695172");
	        	
	        }
	        
	        // One commit writes every flag set above.
	        editor.commit();
		}
	    
		//Packs the current game state into a save parcel.
	    @Override
	    public Object MakeSaveParcel(){
	
	    	// The order of these arrays is part of the parcel format; LoadSaveParcel reads back
	    	// the same indices.
	    	Pickup pickups[] = {heartPickup, invinciblePickup, fastBallPickup, powerBallPickup, shrinkPickup};
	    	float gameTimers[] = {playerHitTimer, enemyHitTimer, playerInvinTimer, enemyInvinTimer, playerPowerTimer, enemyPowerTimer, playerShrinkTimer, enemyShrinkTimer};
	    	boolean gameStateBooleans[] = {isPlayerPowerBall, isEnemyPowerBall, playerPickupSpawned, enemyPickupSpawned};
	    	
	    	
	    	return new DodgeballParcel(player, enemy, dodgeballs, pickups, gameTimers,
	    			time, playerRoundsWon, enemyRoundsWon, -1, gameStateBooleans);
	    }
	    
	    //Restores the game state from a save parcel.
	    @Override
	    public void LoadSaveParcel(Object saveObject){
	    	player = ((DodgeballParcel)saveObject).mPlayer;
	    	enemy = ((DodgeballParcel)saveObject).mEnemy;
	    	
	    	dodgeballs = ((DodgeballParcel)saveObject).mDodgeballs;
	    	
	    	heartPickup = ((DodgeballParcel)saveObject).mPickups[0];
	    	invinciblePickup = ((DodgeballParcel)saveObject).mPickups[1];
	    	
	    	fastBallPickup = ((DodgeballParcel)saveObject).mPickups[2];
	    	powerBallPickup = ((DodgeballParcel)saveObject).mPickups[3];
	    	shrinkPickup = ((DodgeballParcel)saveObject).mPickups[4];
	    	
	    	playerHitTimer = ((DodgeballParcel)saveObject).mGameTimers[0];
	    	enemyHitTimer = ((DodgeballParcel)saveObject).mGameTimers[1];
	    	
	    	playerInvinTimer = ((DodgeballParcel)saveObject).mGameTimers[2];
	    	enemyInvinTimer = ((DodgeballParcel)saveObject).mGameTimers[3];
	    	
	    	playerPowerTimer = ((DodgeballParcel)saveObject).mGameTimers[4];
	    	enemyPowerTimer = ((DodgeballParcel)saveObject).mGameTimers[5];
	    	
	    	playerShrinkTimer = ((DodgeballParcel)saveObject).mGameTimers[6];
	    	enemyShrinkTimer = ((DodgeballParcel)saveObject).mGameTimers[7];
	    	
	    	
	    	time = ((DodgeballParcel)saveObject).mTime;
	    	
	    	playerRoundsWon = ((DodgeballParcel)saveObject).mPlayerWins;
	    	enemyRoundsWon = ((DodgeballParcel)saveObject).mEnemyWins;
	    	
	    	// The round is not saved; it is rebuilt from the two win counts.
	    	round = playerRoundsWon + enemyRoundsWon;
	    	
	    	
	    	isPlayerPowerBall = ((DodgeballParcel)saveObject).mGameStateBooleans[0];
	    	isEnemyPowerBall = ((DodgeballParcel)saveObject).mGameStateBooleans[1];
	    	
	    	playerPickupSpawned = ((DodgeballParcel)saveObject).mGameStateBooleans[2];
	    	enemyPickupSpawned = ((DodgeballParcel)saveObject).mGameStateBooleans[3];
	    }
	}

}
