package quicksilver.chompysdodgeball;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;

import silverbolt.engine.CollisionCircle;
import silverbolt.platform.DebugManager;
import silverbolt.platform.GamePlatform;

public class ScreenMainGamePlatform extends GamePlatform
{	
	public class ScreenMainGameThread extends GamePlatform.GameThread
	{
		private int MARKER_RED_HALF_WIDTH;
		private int MARKER_RED_HALF_HEIGHT;
		private int MARKER_BLUE_HALF_WIDTH;
		private int MARKER_BLUE_HALF_HEIGHT;
		private float MINIGAME_TIME_SPAWN;
		private int PLAYER_CHARACTER;
		private Rect iconHalo;
		private Rect iconCatchPlayer;
		private Rect iconCatchEnemy;
		private Rect iconHitPlayer;
		private Rect iconHitEnemy;
		private Rect iconGet;
		private CollisionCircle motionCircle;
		private Player player;
		private Player enemy;
		private Dodgeball[] dodgeballs;
		private Pickup heartPickup;
		private Pickup invinciblePickup;
		private Pickup fastBallPickup;
		private Pickup powerBallPickup;
		private Pickup shrinkPickup;
		private Pickup minigamePickup;
		private int chompyWins, chompyLoses, pawsWins, pawsLoses, tommyWins, tommyLoses, snowballWins, snowballLoses, sobaWins, sobaLoses;
		private float distanceTraveled;
		private float time;
		private Dodgeball closestEnemyBall;
		private final float[][] COURT_BOUNDARIES;
		private final float[] CHARACTER_COURT_BOUNDARIES_X;
		private float BACKLINE_Y;
		private float FRONTLINE_Y;
		private boolean startMusic;
		private float countdownTimer;
		private boolean isTimeInfinite;
		private boolean isPlayerPowerBall;
		private boolean isEnemyPowerBall;
		private float ICON_HIT_HALF_HEIGHT;
		private float ICON_HIT_HALF_WIDTH;
		private float ICON_CATCH_HALF_HEIGHT;
		private float ICON_CATCH_HALF_WIDTH;
		private float ICON_GET_HALF_HEIGHT;
		private float ICON_GET_HALF_WIDTH;
		private float playerHitTimer;
		private float enemyHitTimer;
		private float playerCatchTimer;
		private float enemyCatchTimer;
		private float playerInvinTimer;
		private float enemyInvinTimer;
		private float playerPowerTimer;
		private float enemyPowerTimer;
		private float playerShrinkTimer;
		private float enemyShrinkTimer;
		private float getTimer;
		private int hitUsed;
		private boolean drawHitPlayer;
		private boolean drawHitEnemy;
		private boolean drawCatchPlayer;
		private boolean drawCatchEnemy;
		private boolean drawGet;
		private boolean isPaused;
		private boolean isCountdown;
		private boolean checked;
		private boolean playerWin;
		private boolean isGameOver;
		private boolean draw;
		private boolean ballRule;
		private float difficulty;
		private long endTime;
		private int round;
		private int playerRoundsWon;
		private int enemyRoundsWon;
		private boolean playedCountdownSFX;
		int score, timeScore, totalPossibleScore;
		private float delayTimer;
		private boolean canSpawn;
		private boolean playerPickupSpawned;
		private boolean enemyPickupSpawned;
		private boolean areArenaHazard;
		private boolean hasPickups;
		private int numHazards;
		private ArenaHazard [] arenaHazard;
		private float PLAYER_THROW_Y_ADJ;
		private int randomChar;
		private float difficultyAdjustment;
		
		/**
		 * runs game logic when updating
		 */
		protected void Update()
		{
			// Music starts once, on the first update, and loops.
			if(!startMusic)
			{
				thread.soundManager.playMusic();
				thread.soundManager.setMusicLooping(true);
				startMusic = true;
			}
			
			// Seconds since the last frame, taken from the wall clock. For example, 33 ms gives
			// 0.033. It is measured before the countdown return, so the countdown runs on real
			// time too.
			deltaTime = (System.currentTimeMillis() - mLastTime) * 0.001;
			mLastTime = System.currentTimeMillis();
			
			/***--------------------------------COUNTDOWN--------------------------------***/
			if(isCountdown)
			{
				if(!playedCountdownSFX)
				{
					thread.soundManager.playSound(0, 0);
					playedCountdownSFX = true;
				}
				if(countdownTimer > 0.0f)
				{
					countdownTimer-=deltaTime;
					// During the countdown this returns before the timers, the back key, physics
					// and animation updates.
					return;
				}
				else
				{
					DebugManager.v("ScreenMainGamePlatform", "isCountdown = false");
					isCountdown = false;
				}
			}			
			
			/***--------------------------------BAR & TIMERS--------------------------------***/
			
			// Handle isHit bar
			if(playerHitTimer > 0.0f)
			{
				playerHitTimer-=deltaTime;
			}
			else
			{
				drawHitPlayer = false;
			}
			
			// Handle isHit bar
			if(enemyHitTimer > 0.0f)
			{
				enemyHitTimer-=deltaTime;
			}
			else
			{
				drawHitEnemy = false;
			}
					
			// Handle isCaught bar
			if(playerCatchTimer > 0.0f)
			{
				playerCatchTimer-=deltaTime;
			}
			else
			{
				drawCatchPlayer = false;
			}
					
			// Handle isCaught bar
			if(enemyCatchTimer > 0.0f)
			{
				enemyCatchTimer-=deltaTime;
			}
			else
			{
				drawCatchEnemy = false;
			}
			
			// Handle isInvincible power timer
			if(enemyInvinTimer > 0.0f)
			{
				enemyInvinTimer-=deltaTime;
			}
			else
			{
				enemy.sparkleAngle = 0.0f;
				enemy.isInvincible = false;
			}
			
			//Handle isInvincible power timer
			if(playerInvinTimer > 0.0f)
			{
				playerInvinTimer-=deltaTime;
			}
			else
			{
				player.sparkleAngle = 0.0f;
				player.isInvincible = false;
			}
					
			// Handle isPowerBall power timer
			if(playerPowerTimer > 0.0f)
			{
				playerPowerTimer-=deltaTime;

			}
			else
			{

				isPlayerPowerBall = false;
			}
			
			// Handle isPowerBall power timer
			if(enemyPowerTimer > 0.0f)
			{
				enemyPowerTimer-=deltaTime;

			}
			else
			{

				isEnemyPowerBall = false;

			}
					
			// Handle isShrunk power timer
			if(playerShrinkTimer > 0.0f)
			{
				playerShrinkTimer-=deltaTime;

			}
			else if(player.isShrunk)
			{
				player.unShrink();

			}

			// Handle isShrunk power timer
			if(enemyShrinkTimer > 0.0f)
			{
				enemyShrinkTimer-=deltaTime;

			}
			else if(enemy.isShrunk)
			{
				enemy.unShrink();
			}
			
			// Handle isPickUp power timer
			if(getTimer > 0.0f)
			{
				getTimer-=deltaTime;

			}
			else
			{

				drawGet = false;

			}
			
			//Handle shoot timer
			if(delayTimer > 0 && !enemy.isStunned)
			{
				delayTimer -= deltaTime;
			}
			
			// Handle game timer
			if(isTimeInfinite || (time - deltaTime > 0 && !isGameOver))
			{
				time-=deltaTime;
			}
			else if(time - deltaTime <= 0)
			{
				// Snap to exactly 0.000f when the next step would cross zero, so the equality test
				// in the game-over check can fire. Once isGameOver is set and time is still
				// positive, neither branch runs and the clock freezes.
				time = 0.000f;
			}
			
			/***--------------------------------CHECK FOR PAUSE--------------------------------***/
			if(thread.inputManager.isKeyDown(android.view.KeyEvent.KEYCODE_BACK))
			{
	    		Intent i = new Intent(getContext(),ScreenMainMenu.class);
	    		getContext().startActivity(i);
	    		((Activity)((ScreenMainGameThread) thread).getContext()).finish();
			}
			
			if(!isPaused)
			{
				//Check for LOSE
				if(enemy.lives < 1 ||
						player.lives < 1 ||
						time == 0.000f && !isTimeInfinite ||
						(player.ballsOnSide == 8 || enemy.ballsOnSide == 8) && ballRule)
				{
					isGameOver = true;
					
					// Check who wins and calculate score
					if(time <= 0.000f)
					{
						if(player.lives < enemy.lives)
						{
							playerWin = false;
						}
						else if(enemy.lives < player.lives)
						{
							playerWin = true;
						}
						else
						{
							playerWin = false;
							draw = true;
						}
					}
					else if(player.lives < 1)
					{
						playerWin = false;
					}
					else if(enemy.lives < 1)
					{
						playerWin = true;
					}
					
					// The ball rule overrides the lives result: whichever side holds all 8 balls
					// loses, so enemy.ballsOnSide == 8 means the player wins.
					if((player.ballsOnSide == 8 || enemy.ballsOnSide == 8) && ballRule)
					{
						playerWin = false;
						if(enemy.ballsOnSide == 8 && ballRule)
						{
							playerWin = true;
						}
					}
					
					/***--------------------------------ANIMATION--------------------------------***/
					if(playerWin)
					{
						// This block reruns every frame while isGameOver is set. Comparing against
						// the win animation makes the round tally, sound and endTime happen only
						// once per round.
						if(player.currentAnimation != player.win)
						{
							playerRoundsWon++;
							round++;
							player.currentAnimation = player.win;
							enemy.currentAnimation = enemy.lose;
							thread.soundManager.playSound(3, 0);
							endTime = System.currentTimeMillis();
						}
					}
					else
					{
						if(player.currentAnimation != player.lose)
						{
							// A draw leaves both round tallies and round unchanged, so the same
							// round number is played again.
							if(!draw)
							{
								enemyRoundsWon++;
								round++;
							}
							endTime = System.currentTimeMillis();
							player. currentAnimation = player.lose;
							if(!draw)
							{
								enemy. currentAnimation = enemy.win;	
							}
							else
							{
								enemy. currentAnimation = enemy.lose;
							}
							thread.soundManager.playSound(3, 0);
						}
					}
					
					// The tallies are ints, so > 1.5f means at least 2 rounds won. The match is
					// best of three.
					if(playerRoundsWon > 1.5f || enemyRoundsWon > 1.5f)
					{
						if(playerRoundsWon > enemyRoundsWon)
						{
							// Check Highscore if possible
							if(!checked)
							{
								checked = true;
								checkHiScore();
								checkAchievements();
							}
							// Leave only after the win animation has finished and 5000 ms have
							// passed since endTime.
							if(player.currentAnimation == player.win && player.currentAnimation.isComplete() && System.currentTimeMillis() >= endTime + 5000)
							{
								// Only the count for the chosen character (0 to 4) is written,
								// along with distanceTraveled. Any other value saves just the
								// distance.
								SharedPreferences prefs = getContext().getSharedPreferences("Records", Context.MODE_PRIVATE);
								SharedPreferences.Editor edits = prefs.edit();
								switch(PLAYER_CHARACTER)
								{
								case 0:
									edits.putInt("chompyWins", chompyWins);
									break;
								case 1:
									edits.putInt("pawsWins", pawsWins);
									break;
								case 2:
									edits.putInt("tommyWins", tommyWins);
									break;
								case 3:
									edits.putInt("snowballWins", snowballWins);
									break;
								case 4:
									edits.putInt("sobaWins", sobaWins);
									break;
								}
								edits.putFloat("distanceTraveled", distanceTraveled);
								edits.commit();
								calculateScore();
								if(ScreenMainGame.MODE == 0)
								{
									Intent i = new Intent(getContext(), ScreenQuickPlayLoseActivity.class);
									i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
									i.putExtra("Victory", false);
									i.putExtra("Score", score);
									i.putExtra("timeScore", timeScore);
									i.putExtra("totalPossibleScore", totalPossibleScore);
									i.putExtra("gameType", 0);
									// Campaign is forwarded only when it is set. randChar falls
									// back to ScreenStageSelect.choice.
									if(((Activity)getContext()).getIntent().getBooleanExtra("Campaign", false))
									{
										i.putExtra("Campaign", ((Activity)getContext()).getIntent().getBooleanExtra("Campaign", false));
									}
									i.putExtra("randChar", ((Activity)getContext()).getIntent().getIntExtra("randChar", ScreenStageSelect.choice));
									getContext().startActivity(i);
									((Activity)getContext()).finish();
								}
								else
								{
									Intent i = new Intent(getContext(), ScreenScoreActivity.class);
									i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
									i.putExtra("Victory", true);
									i.putExtra("Score", score);
									i.putExtra("timeScore", timeScore);
									i.putExtra("totalPossibleScore", totalPossibleScore);
									i.putExtra("gameType", 1);
									i.putExtra("goToMinigame", minigamePickup.hit);
									
									if(((Activity)getContext()).getIntent().getBooleanExtra("Campaign", false))
									{
										i.putExtra("Campaign", ((Activity)getContext()).getIntent().getBooleanExtra("Campaign", false));
									}
									i.putExtra("randChar", ((Activity)getContext()).getIntent().getIntExtra("randChar", ScreenStageSelect.choice));
									DebugManager.v("ScreenMainGamePlatform", "Mode: " + ScreenMainGame.MODE); 
									getContext().startActivity(i);
									((Activity)getContext()).finish();
								}
							}
						}
						else
						{
							if(player.currentAnimation == player.lose && enemy.currentAnimation.isComplete() && System.currentTimeMillis() >= endTime + 5000)
							{
								SharedPreferences prefs = getContext().getSharedPreferences("Records", Context.MODE_PRIVATE);
								SharedPreferences.Editor edits = prefs.edit();
								switch(PLAYER_CHARACTER)
								{
								case 0:
									edits.putInt("chompyLoses", chompyLoses);
									break;
								case 1:
									edits.putInt("pawsLoses", pawsLoses);
									break;
								case 2:
									edits.putInt("tommyLoses", tommyLoses);
									break;
								case 3:
									edits.putInt("snowballLoses", snowballLoses);
									break;
								case 4:
									edits.putInt("sobaLoses", sobaLoses);
									break;
								}
								edits.putFloat("distanceTraveled", distanceTraveled);
								edits.commit();
								if(ScreenMainGame.MODE == 0)
								{
									Intent i = new Intent(getContext(), ScreenQuickPlayLoseActivity.class);
									i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
									i.putExtra("Victory", false);
									i.putExtra("Score", score);
									i.putExtra("timeScore", timeScore);
									i.putExtra("totalPossibleScore", totalPossibleScore);
									if(((Activity)getContext()).getIntent().getBooleanExtra("Campaign", false))
									{
										i.putExtra("Campaign", ((Activity)getContext()).getIntent().getBooleanExtra("Campaign", false));
									}
									i.putExtra("randChar", ((Activity)getContext()).getIntent().getIntExtra("randChar", ScreenStageSelect.choice));
									i.putExtra("gameType", 0);
									getContext().startActivity(i);
									((Activity)getContext()).finish();
								}
								else
								{
									Intent i = new Intent(getContext(), ScreenScoreActivity.class);
									i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
									i.putExtra("Victory", false);
									i.putExtra("Score", score);
									i.putExtra("timeScore", timeScore);
									i.putExtra("totalPossibleScore", totalPossibleScore);
									i.putExtra("gameType", 1);
									i.putExtra("goToMinigame", minigamePickup.hit);
									
									if(((Activity)getContext()).getIntent().getBooleanExtra("Campaign", false))
									{
										i.putExtra("Campaign", ((Activity)getContext()).getIntent().getBooleanExtra("Campaign", false));
									}
									i.putExtra("randChar", ((Activity)getContext()).getIntent().getIntExtra("randChar", ScreenStageSelect.choice));
					
									getContext().startActivity(i);
									((Activity)getContext()).finish();
								}
							}
						}
					}
					
					// Between rounds, wait until the end animation is done and 5 s have passed.
					// Then a new round starts only while round < 3 and neither side has 2 wins:
					// playerRoundsWon * 2 < 3 holds only for 0 or 1.
					if(((player.currentAnimation == player.win && player.currentAnimation.isComplete()) || (player.currentAnimation == player.lose && enemy.currentAnimation.isComplete())) && System.currentTimeMillis() >= endTime + 5000)
					{
						if(round < 3 && playerRoundsWon * 2 < 3 && enemyRoundsWon * 2 < 3)
						{
							newRound();
						}
					}
				}
				
				if(!isGameOver && !isCountdown)
				{
					
					// Grab touch state booleans.
					boolean doDown = thread.inputManager.isActionUp();
					boolean doPress = thread.inputManager.isActionDown();
					boolean doMove = thread.inputManager.isActionMove();
					boolean doFling = thread.inputManager.isActionFling();
					
					/***--------------------------------MOVEMENT MARKER BOUNDARIES--------------------------------***/
					if(doPress || doMove)
					{
						motionCircle.isActive = true;
						float moveCircleX = thread.inputManager.getMotionX();
						float moveCircleY = thread.inputManager.getMotionY();
						
						// Touches in the lower half steer the player and are clamped to
						// CHARACTER_COURT_BOUNDARIES_X[2..3]. Touches in the upper half aim throws
						// and are clamped to [0..1]. Both pairs are fractions of the canvas width.
						if(moveCircleY > (mCanvasHeight / 2))
						{
							if(moveCircleX > CHARACTER_COURT_BOUNDARIES_X[3] * mCanvasWidth)
							{
								moveCircleX = CHARACTER_COURT_BOUNDARIES_X[3] * mCanvasWidth;
							}
							else if(moveCircleX < CHARACTER_COURT_BOUNDARIES_X[2] * mCanvasWidth)
							{
								moveCircleX = CHARACTER_COURT_BOUNDARIES_X[2] * mCanvasWidth;	
							}
						}
						else
						{
							if(moveCircleX > CHARACTER_COURT_BOUNDARIES_X[1] * mCanvasWidth)
							{
								moveCircleX = CHARACTER_COURT_BOUNDARIES_X[1] * mCanvasWidth;
							}
							else if(moveCircleX < CHARACTER_COURT_BOUNDARIES_X[0] * mCanvasWidth)
							{
								moveCircleX = CHARACTER_COURT_BOUNDARIES_X[0] * mCanvasWidth;	
							}
						}
						motionCircle.setPosition(moveCircleX, moveCircleY);
					}
					else if(doDown)
					{
						motionCircle.isActive = false;
					}
					
					// Adjust difficulty based on current life comparison
					difficultyAdjustment+=(player.lives - enemy.lives) * 0.1f * deltaTime;
					
					if(difficultyAdjustment > 5.0f)
					{
						difficultyAdjustment = 5.0f;
					}
					else if(difficultyAdjustment < -5.0f)
					{
						difficultyAdjustment = -5.0f;
					}
					
					
					// Exactly 8 balls are assumed here and in the ball rule (ballsOnSide == 8), so
					// dodgeballs needs at least 8 entries.
					for(int i = 0; i < 8; i++)
					{
						// Visibility is reset every frame and then cleared again by the hazard
						// states.
						dodgeballs[i].shouldDraw = true;
						if(dodgeballs[i].isLeavingHazard)
						{
							dodgeballs[i].shouldDraw = true;
							dodgeballs[i].isLeavingHazard = false;
							thread.soundManager.playSound(5, 0);
						}
						else if(dodgeballs[i].isInHazard)
						{
							dodgeballs[i].shouldDraw = false;
						}
						// A ball resting on a side or held loses its power-ball status.
						if(dodgeballs[i].onEnemySide || dodgeballs[i].onPlayerSide || dodgeballs[i].isHeld)
						{
							// If it's on either side don't be able to be a powerball
							dodgeballs[i].isPowerBall = false;
						}
						else
						{
							// Only pairs with j > i are tested, so each pair of balls is resolved
							// once per frame.
							for(int j = i + 1; j < 8; j++)
							{
								if(!dodgeballs[j].onEnemySide && !dodgeballs[j].onPlayerSide && !dodgeballs[j].isHeld && Rect.intersects(dodgeballs[i].dstRect, dodgeballs[j].dstRect))
								{
									// Both balls are rolling toward each other between the lines
									if(((dodgeballs[i].velocityY < 0 && dodgeballs[j].velocityY > 0 && dodgeballs[i].rollingBackward && dodgeballs[j].rollingForward) || (dodgeballs[i].velocityY > 0 && dodgeballs[j].velocityY < 0 && dodgeballs[i].rollingForward && dodgeballs[j].rollingBackward)) && 
											dodgeballs[i].positionY > BACKLINE_Y && dodgeballs[i].positionY < FRONTLINE_Y &&
											dodgeballs[j].positionY > BACKLINE_Y && dodgeballs[j].positionY < FRONTLINE_Y)
									{
										if(!dodgeballs[i].isPowerBall)
										{
											// Balls push apart horizontally at half their X
											// separation. A power ball keeps its own velocity.
											dodgeballs[i].velocityX = (dodgeballs[i].positionX - dodgeballs[j].positionX) * 0.5f;
										}
										if(!dodgeballs[j].isPowerBall)
										{
											dodgeballs[j].velocityX = (dodgeballs[j].positionX - dodgeballs[i].positionX) * 0.5f;
										}
										
										if(dodgeballs[i].isPowerBall || dodgeballs[j].isPowerBall
												|| ((dodgeballs[i].positionX - dodgeballs[j].positionX) < 0 && (dodgeballs[i].positionX - dodgeballs[j].positionX) < ((dodgeballs[j].getHalfHeight() + dodgeballs[i].getHalfHeight()) * 0.5f))
												|| ((dodgeballs[i].positionX - dodgeballs[j].positionX) > 0 && (dodgeballs[i].positionX - dodgeballs[j].positionX) > ((dodgeballs[j].getHalfHeight() + dodgeballs[i].getHalfHeight()) * 0.5f)))
										{
											if(!dodgeballs[i].isPowerBall)
											{
												dodgeballs[i].velocityY = -dodgeballs[i].velocityY;
												dodgeballs[i].rollingBackward = false;
												dodgeballs[i].rollingForward = false;
												// HardCode an isHostile Allegiance
												if(dodgeballs[i].positionY < (mCanvasHeight / 2))
												{
													dodgeballs[i].isHostileToAI = false;
													dodgeballs[i].isHostileToHuman = true;
												}
												else
												{
													dodgeballs[i].isHostileToAI = true;
													dodgeballs[i].isHostileToHuman = false;
												}
											}
											if(!dodgeballs[j].isPowerBall)
											{
												dodgeballs[j].velocityY = -dodgeballs[j].velocityY;
												dodgeballs[j].rollingBackward = false;
												dodgeballs[j].rollingForward = false;
												// HardCode an isHostile Allegiance
												if(dodgeballs[j].positionY < (mCanvasHeight / 2))
												{
													dodgeballs[j].isHostileToAI = false;
													dodgeballs[j].isHostileToHuman = true;
												}
												else
												{
													dodgeballs[j].isHostileToAI = true;
													dodgeballs[j].isHostileToHuman = false;
												}
											}
											// Resolve col
											do
											{ 
												dodgeballs[i].Update((float)deltaTime);
												dodgeballs[j].Update((float)deltaTime);
											} while(Rect.intersects(dodgeballs[i].dstRect, dodgeballs[j].dstRect));
										}
									}
								}
							}
						}

						
						// Picked only while the field is null. It starts at the first resting ball
						// on the enemy side, then switches to any later one whose squared X
						// distance from enemy.X is larger.
						if(closestEnemyBall == null && !enemy.hasBall && dodgeballs[i].onEnemySide)
						{
							closestEnemyBall = dodgeballs[i];
							
							for(int j = i + 1; j < 8; j++)
							{
								if(dodgeballs[j].onEnemySide && ((dodgeballs[j].positionX - enemy.X) * (dodgeballs[j].positionX - enemy.X) > (closestEnemyBall.positionX - enemy.X) *(closestEnemyBall.positionX - enemy.X)))
								{
									DebugManager.v("ScreenMainGamePlatform", "Has found a closest ball Position: " + dodgeballs[j].positionX + " enemy.position" + enemy.X);
									closestEnemyBall = dodgeballs[j];
								}
							}
						}
						
						// Update balls and check if they hit over the boundaries
						if((!enemy.hasBall || i != enemy.ballNumber) && (!player.hasBall || i != player.ballNumber))
						{
							// Any ball leaving past the top edge is neutralised and rolls back at
							// 10% of the canvas height per second. It stops at BACKLINE_Y and is
							// counted for the enemy.
							if(dodgeballs[i].dstRect.bottom < COURT_BOUNDARIES[0][1] * mCanvasHeight && !dodgeballs[i].rollingForward) // Past the top edge, roll it forward
							{
								dodgeballs[i].velocityX = 0.0f;
								dodgeballs[i].velocityY = mCanvasHeight * 0.1f;
								dodgeballs[i].positionY = COURT_BOUNDARIES[0][1] * mCanvasHeight + dodgeballs[i].getHalfHeight(COURT_BOUNDARIES[0][1]);
								dodgeballs[i].isHostileToAI = false;
								dodgeballs[i].isHostileToHuman = false;
								dodgeballs[i].isPowerBall = false;
								dodgeballs[i].rollingForward = true;
							}
							else if(dodgeballs[i].dstRect.top > COURT_BOUNDARIES[2][1] * mCanvasHeight && !dodgeballs[i].rollingBackward) // Past the bottom edge, roll it backward
							{
								dodgeballs[i].velocityX = 0.0f;
								dodgeballs[i].velocityY = -mCanvasHeight * 0.1f;
								dodgeballs[i].positionY = COURT_BOUNDARIES[2][1] * mCanvasHeight - dodgeballs[i].getHalfHeight(COURT_BOUNDARIES[2][1]);
								dodgeballs[i].isHostileToAI = false;
								dodgeballs[i].isHostileToHuman = false;
								dodgeballs[i].isPowerBall = false;
								dodgeballs[i].rollingBackward = true;
							}
							
							// Clearing rollingForward here keeps the ballsOnSide increment to once
							// per arrival.
							if(dodgeballs[i].rollingForward && dodgeballs[i].dstRect.bottom > BACKLINE_Y)
							{
								dodgeballs[i].velocityY = 0.0f;
								dodgeballs[i].positionY = BACKLINE_Y - dodgeballs[i].getHalfHeight(BACKLINE_Y);
								dodgeballs[i].rollingForward = false;
								enemy.ballsOnSide++;
								dodgeballs[i].onEnemySide = true;
								dodgeballs[i].onPlayerSide = false;
							}
							else if(dodgeballs[i].rollingBackward && dodgeballs[i].dstRect.bottom < FRONTLINE_Y)
							{
								dodgeballs[i].velocityY = 0.0f;
								dodgeballs[i].positionY = FRONTLINE_Y - dodgeballs[i].getHalfHeight(FRONTLINE_Y);
								dodgeballs[i].rollingBackward = false;
								player.ballsOnSide++;
								dodgeballs[i].onPlayerSide = true;
								dodgeballs[i].onEnemySide = false;
							}	
							
							
							/***--------------------------------COURT BOUNDARY--------------------------------***/			
							// The court widens toward the bottom of the screen
							int leftCourtClamp = (int)((0.351288f - (0.31615f * dodgeballs[i].positionY / mCanvasHeight)) * mCanvasWidth);
							int rightCourtClamp = (int)((0.644028f + (0.31615f * dodgeballs[i].positionY / mCanvasHeight)) * mCanvasWidth);
							
							if(dodgeballs[i].dstRect.left < leftCourtClamp)
							{
								// Flip only while still heading outward, so a ball that stays past
								// the line for several frames does not flip back and forth.
								if(dodgeballs[i].velocityX < 0.0f)
								{
									dodgeballs[i].velocityX = -dodgeballs[i].velocityX;
								}
								// getHalfHeight serves as the ball's horizontal half-size.
								// Update(0.0f) refreshes the ball with zero elapsed time after the
								// position snap.
								dodgeballs[i].positionX = leftCourtClamp + dodgeballs[i].getHalfHeight();
								dodgeballs[i].Update(0.0f);
							}
							else if(dodgeballs[i].dstRect.right > rightCourtClamp)
							{
								if(dodgeballs[i].velocityX > 0.0f)
								{
									dodgeballs[i].velocityX = -dodgeballs[i].velocityX;
								}
								dodgeballs[i].positionX = rightCourtClamp - dodgeballs[i].getHalfHeight();
								dodgeballs[i].Update(0.0f);
							}
							
							/***--------------------------------ARENA HAZARDS--------------------------------***/
							// Check Arena Hazards, only applicable if arena hazards are turned on
							if(areArenaHazard)
							{
								// A ball is released from a hazard once its timer runs out. The
								// next frame plays the exit sound and shows it again.
								if(dodgeballs[i].isInHazard && dodgeballs[i].timer <= 0)
								{
									dodgeballs[i].isInHazard = false;
									dodgeballs[i].isLeavingHazard = true;
								}
								for(int j = 0; j < numHazards; j++)
								{
									if(Rect.intersects(arenaHazard[j].collisionRect, dodgeballs[i].dstRect))
									{
										// isHostileToHazard is set on every player throw and
										// cleared at the first hazard contact, so each throw gets
										// only one hazard effect.
										if(dodgeballs[i].isHostileToHazard)
										{
											dodgeballs[i].isHostileToHazard = false;
											// randomChar picks the hazard behaviour for the whole
											// arena.
											switch(randomChar)
											{
											case 0:
												// Move the ball into a randomly chosen hazard
												thread.soundManager.playSound(4, 0);
												dodgeballs[i].timer = 0.5f;
												dodgeballs[i].isInHazard = true;
												dodgeballs[i].isLeavingHazard = false;
												dodgeballs[i].canMakePickups = false;
												// Picks a hazard index from the clock. For example,
												// 1234567 ms with 3 hazards gives index 1.
												// numHazards is at least 1 here because this runs
												// inside the loop over the hazards.
												int randInt = (int)(System.currentTimeMillis() % numHazards);
												dodgeballs[i].positionX = arenaHazard[randInt].positionX;
												dodgeballs[i].positionY = arenaHazard[randInt].positionY + arenaHazard[randInt].chompy_ani_dist_moved;
												DebugManager.v("ScreenMainGamePlatform", "bally" + dodgeballs[i].positionY + " halfheight" + arenaHazard[randInt].HALF_HEIGHT);
												
												break;
											
											case 1:
												// Handle the bottom collision.
												if(dodgeballs[i].isHostileToAI && Rect.intersects(arenaHazard[j].pawsBottomHoleColRect, dodgeballs[i].dstRect))
												{
													thread.soundManager.playSound(4, 0);
													dodgeballs[i].canMakePickups = false;
													dodgeballs[i].velocityX = 0.0f;
													dodgeballs[i].positionX = arenaHazard[j].positionX;
													dodgeballs[i].shouldDraw = false;
													dodgeballs[i].isInHazard = true;
													dodgeballs[i].isLeavingHazard = false;
													break;
												}
												
												// Handle the top collision.
												else if(dodgeballs[i].isHostileToHuman && Rect.intersects(arenaHazard[j].pawsTopHoleColRect, dodgeballs[i].dstRect))
												{
													thread.soundManager.playSound(4, 0);
													dodgeballs[i].canMakePickups = false;
													dodgeballs[i].velocityX = 0.0f;
													dodgeballs[i].positionX = arenaHazard[j].positionX;
													dodgeballs[i].shouldDraw = false;
													dodgeballs[i].isHostileToHazard = false;
													dodgeballs[i].isInHazard = true;
													dodgeballs[i].isLeavingHazard = false;
													break;
												}
												
												else if(dodgeballs[i].isLeavingHazard)
												{
													dodgeballs[i].isInHazard = true;
													dodgeballs[i].isLeavingHazard = false;
													dodgeballs[i].shouldDraw = false;
													break;
												}
												//bounce
												thread.soundManager.playSound(2, 0);
												dodgeballs[i].velocityX = -dodgeballs[i].velocityX;
												
												break;
								
											case 6:
												// Handle the bottom collision.
												if(dodgeballs[i].isHostileToAI && Rect.intersects(arenaHazard[j].pawsBottomHoleColRect, dodgeballs[i].dstRect))
												{
													thread.soundManager.playSound(4, 0);
													dodgeballs[i].canMakePickups = false;
													dodgeballs[i].velocityX = 0.0f;
													dodgeballs[i].positionX = arenaHazard[j].positionX;
													dodgeballs[i].shouldDraw = false;
													dodgeballs[i].isInHazard = true;
													dodgeballs[i].isLeavingHazard = false;
													break;
												}
												
												// Handle the top collision.
												else if(dodgeballs[i].isHostileToHuman && Rect.intersects(arenaHazard[j].pawsTopHoleColRect, dodgeballs[i].dstRect))
												{
													thread.soundManager.playSound(4, 0);
													dodgeballs[i].canMakePickups = false;
													dodgeballs[i].velocityX = 0.0f;
													dodgeballs[i].positionX = arenaHazard[j].positionX;
													dodgeballs[i].shouldDraw = false;
													dodgeballs[i].isHostileToHazard = false;
													dodgeballs[i].isInHazard = true;
													dodgeballs[i].isLeavingHazard = false;
													break;
												}
												
												else if(dodgeballs[i].isLeavingHazard)
												{
													dodgeballs[i].isInHazard = true;
													dodgeballs[i].isLeavingHazard = false;
													dodgeballs[i].shouldDraw = false;
													break;
												}
												//bounce
												thread.soundManager.playSound(2, 0);
												dodgeballs[i].velocityX = -dodgeballs[i].velocityX;
												
												break;
											case 2:
												// Speed up or slow down depending on whose ball it is
												if((dodgeballs[i].isHostileToAI && arenaHazard[j].increasePlayerBallSpeed) || (dodgeballs[i].isHostileToHuman && !arenaHazard[j].increasePlayerBallSpeed))
												{
													thread.soundManager.playSound(4, 0);
													dodgeballs[i].velocityX *= 2;
													dodgeballs[i].velocityY *= 2;
												}
												else
												{
													
													thread.soundManager.playSound(5, 0);
													dodgeballs[i].velocityX /= 2;
													dodgeballs[i].velocityY /= 2;
												}
												break;
								
											case 3:
												thread.soundManager.playSound(4, 0);
												dodgeballs[i].velocityY = -dodgeballs[i].velocityY;
												break;
											case 4:
												thread.soundManager.playSound(4, 0);
												// The modulus is (int)(0.01 * canvas width *
												// player.Strength). It must be at least 1, or the
												// long % throws ArithmeticException. For example,
												// 800 px and Strength 5 give 40, so speeds range
												// from 0 to 39. Values whose remainder by 3 is 1 are
												// sent left.
												float randMult = System.currentTimeMillis() % (int)(0.01f * mCanvasWidth * player.Strength);
												if(randMult % 3 == 1)
												{
													randMult = -randMult;
												}
												dodgeballs[i].velocityX = randMult;
												break;
											case 5:
												thread.soundManager.playSound(4, 0);
												float randMult2 = System.currentTimeMillis() % (int)(0.01f * mCanvasWidth * player.Strength);
												if(randMult2 % 3 == 1)
												{
													randMult2 = -randMult2;
												}
												dodgeballs[i].velocityX = randMult2;
												break;
											case 7:
												// Push sideways in the direction the hazard faces
												thread.soundManager.playSound(4, 0);
												float randMult8 = System.currentTimeMillis() % (int)(0.01f * mCanvasWidth * player.Strength);
												// The sign follows the hazard's facing: mirrored
												// sends the ball left, otherwise right.
												if(arenaHazard[j].currentAnimation.mirror)
												{
													DebugManager.i("ScreenMainGamePlatform", "negative because of mirror");
													randMult8 =  -randMult8;
												}
												else
												{
													DebugManager.i("ScreenMainGamePlatform", "positive because of not mirroed");
												}
												dodgeballs[i].velocityX = randMult8;
												break;
											case 8:
												thread.soundManager.playSound(4, 0);
												// Cases 8 to 10 act the same: they start the
												// hazard's hit state (angle 10, time 1 s) and send
												// the ball back along Y.
												arenaHazard[j].hit = true;
												arenaHazard[j].angle = 10.0f;
												arenaHazard[j].time = 1.0f;
												dodgeballs[i].velocityY = -dodgeballs[i].velocityY;
												break;
											case 9:
												thread.soundManager.playSound(4, 0);
												arenaHazard[j].hit = true;
												arenaHazard[j].angle = 10.0f;
												arenaHazard[j].time = 1.0f;
												dodgeballs[i].velocityY = -dodgeballs[i].velocityY;											
												break;
											case 10:
												thread.soundManager.playSound(4, 0);
												arenaHazard[j].hit = true;
												arenaHazard[j].angle = 10.0f;
												arenaHazard[j].time = 1.0f;
												dodgeballs[i].velocityY = -dodgeballs[i].velocityY;											
												break;
											}
										}
										else
										{
											// Keep the ball hidden while inside a box hazard
											switch(randomChar)
											{
											case 1:
												dodgeballs[i].shouldDraw = false;
												break;
											case 6:
												dodgeballs[i].shouldDraw = false;
												break;
											}
										}
									}
								}
							}
							
							/***--------------------------------PLAYER HITS BALL --------------------------------***/
							if(Rect.intersects(player.collisionRect, dodgeballs[i].dstRect))
							{
								// Hit
								if(dodgeballs[i].isHostileToHuman)
								{
									player.takeDamage();
									
									// Make hostility neutral
									dodgeballs[i].isHostileToHuman = false;
									
									thread.soundManager.playSound(2, 0);
									
									// Triggers to draw on-screen graphic for damage indication.
									iconHitPlayer.set((int)(player.X - ICON_HIT_HALF_WIDTH), (int)(player.Y - ICON_HIT_HALF_HEIGHT), (int)(player.X + ICON_HIT_HALF_WIDTH), (int)(player.Y + ICON_HIT_HALF_HEIGHT));
									drawHitPlayer = true;
									playerHitTimer = 0.5f;
									// hitUsed ends up in the range 17 to 20, chosen from the
									// clock.
									hitUsed = (int)(System.currentTimeMillis() % 4);
									hitUsed += 17;
								}
								// Catch
								else if(!player.hasBall && player.currentAnimation == player.idle && (dodgeballs[i].velocityY < 0.1f && dodgeballs[i].velocityY > -0.1f) && !dodgeballs[i].rollingForward && !dodgeballs[i].isHostileToAI && !dodgeballs[i].isHostileToHuman)
								{
									player.hasBall = true;
									player.currentAnimation = player.pickUpBall;
									player.currentAnimation.resetAnimation();
									player.ballNumber = i;
									dodgeballs[player.ballNumber].isHeld = true;
								}
							}
							
							/***--------------------------------ENEMY HITS BALL --------------------------------***/
							else if(Rect.intersects(enemy.collisionRect, dodgeballs[i].dstRect))
							{
								// Hit
								if(dodgeballs[i].isHostileToAI == true)
								{
									enemy.takeDamage();
									
									// Make hostility neutral
									dodgeballs[i].isHostileToAI = false;
									
									thread.soundManager.playSound(2, 0);
									
									// Triggers to draw on-screen graphic for damage indication.
									iconHitEnemy.set((int)(enemy.X - ICON_HIT_HALF_WIDTH), (int)(enemy.Y - ICON_HIT_HALF_HEIGHT), (int)(enemy.X + ICON_HIT_HALF_WIDTH), (int)(enemy.Y + ICON_HIT_HALF_HEIGHT));
									drawHitEnemy = true;
									enemyHitTimer = 0.5f;
									
									hitUsed = (int)(System.currentTimeMillis() % 4);
									hitUsed += 17;
								}
								else if(!enemy.hasBall && enemy.currentAnimation != enemy.hit && (dodgeballs[i].velocityY < 0.1f && dodgeballs[i].velocityY > -0.1f) && !dodgeballs[i].rollingBackward && !dodgeballs[i].isHostileToAI && !dodgeballs[i].isHostileToHuman)
								{
									// The enemy must wait 5 - (difficulty + difficultyAdjustment)
									// seconds before throwing. For example, difficulty 3 with
									// adjustment -1 gives 2 s. A sum of 5 or more gives no wait.
									delayTimer = 1.0f * (5.0f - (difficulty + difficultyAdjustment));
									enemy.hasBall = true;
									enemy.currentAnimation = enemy.pickUpBall;
									enemy.currentAnimation.resetAnimation();
									enemy.ballNumber = i;
									dodgeballs[enemy.ballNumber].isHeld = true;
								}
							}
							
							/***--------------------------------PICKUP COLLISIONS--------------------------------***/
							
							/***--------------------------------PICKUP HEART --------------------------------***/					
							else if(Rect.intersects(heartPickup.dstRect, dodgeballs[i].dstRect) && heartPickup.isActive && !heartPickup.hit && !heartPickup.blinking && dodgeballs[i].canMakePickups)
							{
								thread.soundManager.playSound(11, 0);
								// Credit follows allegiance: a player-thrown ball (hostile to the
								// AI) gives the effect to the player. Any other ball gives it to
								// the enemy.
								if(dodgeballs[i].isHostileToAI)
								{
									heartPickup.getPickUp();
									player.lives++;
								}
								else
								{
									heartPickup.getPickUp();
									enemy.lives++;
								}
								
								// Triggers to draw on-screen graphics for pickup.
								iconGet.set((int)(heartPickup.positionX - ICON_GET_HALF_WIDTH), (int)(heartPickup.positionY - ICON_GET_HALF_HEIGHT), (int)(heartPickup.positionX + ICON_GET_HALF_WIDTH), (int)(heartPickup.positionY + ICON_GET_HALF_HEIGHT));
								drawGet = true;
								heartPickup.hit = true;
								getTimer = 0.5f;
							}
							
							/***--------------------------------PICKUP INVINCIBLE--------------------------------***/
							else if(Rect.intersects(invinciblePickup.dstRect, dodgeballs[i].dstRect) && invinciblePickup.isActive && !invinciblePickup.hit && !invinciblePickup.blinking && dodgeballs[i].canMakePickups)
							{
								thread.soundManager.playSound(9, 0);
								if(dodgeballs[i].isHostileToAI)
								{
									invinciblePickup.getPickUp();
									player.isInvincible = true;
									playerInvinTimer = 5.0f;
								}
								else
								{
									invinciblePickup.getPickUp();
									enemy.isInvincible = true;
									enemyInvinTimer = 5.0f;
								}
								
								// Triggers to draw on-screen graphics for pickup.
								iconGet.set((int)(invinciblePickup.positionX - ICON_GET_HALF_WIDTH), (int)(invinciblePickup.positionY - ICON_GET_HALF_HEIGHT), (int)(invinciblePickup.positionX + ICON_GET_HALF_WIDTH), (int)(invinciblePickup.positionY + ICON_GET_HALF_HEIGHT));
								drawGet = true;
								invinciblePickup.hit = true;
								getTimer = 0.5f;
							}
							
							/***--------------------------------PICKUP FAST BALL--------------------------------***/
							else if(Rect.intersects(fastBallPickup.dstRect, dodgeballs[i].dstRect) && fastBallPickup.isActive && !fastBallPickup.hit && !fastBallPickup.blinking && dodgeballs[i].canMakePickups)
							{
								thread.soundManager.playSound(6, 0);
								if(dodgeballs[i].isHostileToAI)
								{
									fastBallPickup.getPickUp();
									player.numfastBallsLeft = 3;
								}
								else
								{
									fastBallPickup.getPickUp();
									enemy.numfastBallsLeft = 3;
								}
								
								// Triggers to draw on-screen graphics for pickup.
								iconGet.set((int)(fastBallPickup.positionX - ICON_GET_HALF_WIDTH), (int)(fastBallPickup.positionY - ICON_GET_HALF_HEIGHT), (int)(fastBallPickup.positionX + ICON_GET_HALF_WIDTH), (int)(fastBallPickup.positionY + ICON_GET_HALF_HEIGHT));
								drawGet = true;
								fastBallPickup.hit = true;
								getTimer = 0.5f;
							}
							
							/***--------------------------------PICKUP POWER BALL--------------------------------***/
							else if(Rect.intersects(powerBallPickup.dstRect, dodgeballs[i].dstRect) && powerBallPickup.isActive && !powerBallPickup.hit && !powerBallPickup.blinking && dodgeballs[i].canMakePickups)
							{
								thread.soundManager.playSound(8, 0);
								if(dodgeballs[i].isHostileToAI)
								{
									powerBallPickup.getPickUp();
									isPlayerPowerBall = true;
									playerPowerTimer = 5.0f;
								}
								else
								{
									powerBallPickup.getPickUp();
									isEnemyPowerBall = true;
									enemyPowerTimer = 5.0f;
								}
								
								// Triggers to draw on-screen graphics for pickup.
								iconGet.set((int)(powerBallPickup.positionX - ICON_GET_HALF_WIDTH), (int)(powerBallPickup.positionY - ICON_GET_HALF_HEIGHT), (int)(powerBallPickup.positionX + ICON_GET_HALF_WIDTH), (int)(powerBallPickup.positionY + ICON_GET_HALF_HEIGHT));
								drawGet = true;
								powerBallPickup.hit = true;
								getTimer = 0.5f;
							}
							
							/***--------------------------------PICKUP SHRINK--------------------------------***/		
							else if(Rect.intersects(shrinkPickup.dstRect, dodgeballs[i].dstRect) && shrinkPickup.isActive && !shrinkPickup.hit && !shrinkPickup.blinking && dodgeballs[i].canMakePickups)
							{
								thread.soundManager.playSound(7, 0);
								if(dodgeballs[i].isHostileToAI)
								{
									shrinkPickup.getPickUp();
									player.shrink();
									playerShrinkTimer = 5.0f;
								}
								else
								{
									shrinkPickup.getPickUp();
									enemy.shrink();
									enemyShrinkTimer = 5.0f;
								}
								
								// Triggers to draw on-screen graphics for pickup.
								iconGet.set((int)(shrinkPickup.positionX - ICON_GET_HALF_WIDTH), (int)(shrinkPickup.positionY - ICON_GET_HALF_HEIGHT), (int)(shrinkPickup.positionX + ICON_GET_HALF_WIDTH), (int)(shrinkPickup.positionY + ICON_GET_HALF_HEIGHT));
								drawGet = true;
								shrinkPickup.hit = true;
								getTimer = 0.5f;
							}
							
							/***--------------------------------MINIGAME PICKUP--------------------------------***/
							else if(Rect.intersects(minigamePickup.dstRect, dodgeballs[i].dstRect) && minigamePickup.isActive && !minigamePickup.hit && !minigamePickup.blinking && dodgeballs[i].canMakePickups)
							{
								thread.soundManager.playSound(10, 0);
								// Only a player-thrown ball can take this pickup. An enemy ball
								// still matches this branch, so nothing else is checked for it
								// this frame.
								if(dodgeballs[i].isHostileToAI)
								{
									minigamePickup.getPickUp();
									iconGet.set((int)(minigamePickup.positionX - ICON_GET_HALF_WIDTH), (int)(minigamePickup.positionY - ICON_GET_HALF_HEIGHT), (int)(minigamePickup.positionX + ICON_GET_HALF_WIDTH), (int)(minigamePickup.positionY + ICON_GET_HALF_HEIGHT));
									drawGet = true;
									minigamePickup.hit = true;
									getTimer = 0.5f;
								}
							}
							
							
							/***--------------------------------CATCH CHECK--------------------------------***/
							// iscaught player
							else if(((dodgeballs[i].isHostileToHuman && !dodgeballs[i].isPowerBall) && Rect.intersects(player.catchRect, dodgeballs[i].dstRect)) && (doPress || doMove) && (player.currentAnimation == player.idle || player.currentAnimation == player.walk))
							{
								player.hasBall = true;
								player.currentAnimation = player.pickUpBall;
								player.currentAnimation.resetAnimation();
								player.ballNumber = i;
								dodgeballs[player.ballNumber].isHeld = true;
								dodgeballs[i].isHostileToHuman = false;
								// Hard set the position
								dodgeballs[i].velocityX = 0.0f;
								dodgeballs[i].velocityY = 0.0f;
								dodgeballs[i].positionX = player.X;
								dodgeballs[i].positionY = player.Y;
								
								// Triggers to draw on-screen graphics for the catch.
								iconCatchPlayer.set((int)(player.X - ICON_CATCH_HALF_WIDTH), (int)(player.Y - ICON_CATCH_HALF_HEIGHT), (int)(player.X + ICON_CATCH_HALF_WIDTH), (int)(player.Y + ICON_CATCH_HALF_HEIGHT));
								drawCatchPlayer = true;
								playerCatchTimer = 0.5f;
							}
							// iscaught enemy
							else if(((dodgeballs[i].isHostileToAI && !dodgeballs[i].isPowerBall) && Rect.intersects(enemy.catchRect, dodgeballs[i].dstRect)) && System.currentTimeMillis() % 100 == 0 && (enemy.currentAnimation == enemy.idle || enemy.currentAnimation == enemy.walk))
							{	
								enemy.hasBall = true;
								enemy.currentAnimation = enemy.pickUpBall;
								enemy.currentAnimation.resetAnimation();
								enemy.ballNumber = i;
								dodgeballs[enemy.ballNumber].isHeld = true;
								dodgeballs[i].isHostileToAI = false;
								// Hard set the position
								dodgeballs[i].velocityX = 0.0f;
								dodgeballs[i].velocityY = 0.0f;
								dodgeballs[i].positionX = enemy.X;
								dodgeballs[i].positionY = enemy.Y;
								
								// Triggers to draw on-screen graphics for the catch.
								iconCatchEnemy.set((int)(enemy.X - ICON_CATCH_HALF_WIDTH), (int)(enemy.Y - ICON_CATCH_HALF_HEIGHT), (int)(enemy.X + ICON_CATCH_HALF_WIDTH), (int)(enemy.Y + ICON_CATCH_HALF_HEIGHT));
								drawCatchEnemy = true;
								enemyCatchTimer = 0.5f;
							}
						}	
						
						// Every ball advances once per frame here, after all of its checks.
						dodgeballs[i].Update((float)deltaTime);
					}
					
					minigamePickup.Update(deltaTime);
					heartPickup.Update(deltaTime);
					invinciblePickup.Update(deltaTime);
					fastBallPickup.Update(deltaTime);
					powerBallPickup.Update(deltaTime);
					shrinkPickup.Update(deltaTime);
					
					if(hasPickups)
					{
						// The minigame pickup can appear only once, in round 1 of MODE 1, after
						// the clock drops below MINIGAME_TIME_SPAWN and while canSpawn is set.
						if(round == 1 && time < MINIGAME_TIME_SPAWN && !minigamePickup.isActive && minigamePickup.hasNotSpawned && ScreenMainGame.MODE == 1)
						{
							if(canSpawn)
							{
								DebugManager.v("ScreenMainGamePlatform", "Spawn MinigamePickup");
								minigamePickup.spawn();
							}
						}
					}
					
					// Each side gets one roll, made the first frame it is at 2 lives or fewer. The
					// flag is set whether or not anything spawned.
					if(hasPickups && (!playerPickupSpawned || !enemyPickupSpawned))
					{
						if(player.lives <= 2 || enemy.lives <= 2)
						{
							if(!playerPickupSpawned && player.lives <= 2)
							{
								double randNum = Math.random();
								double checkerNum = 0.2;
								// Each pickup has a 0.2 slice of the roll. If the rolled type has
								// already spawned, the next type whose slice also covers the roll
								// spawns instead. For example, 0.1 with the heart used gives
								// invincibility.
								if(randNum <= checkerNum && heartPickup.hasNotSpawned)
								{
									DebugManager.v("ScreenMainGamePlatform", "Spawn HeartPickup");
									heartPickup.spawn();
								}
								else if(randNum <= 2.0 * checkerNum && invinciblePickup.hasNotSpawned)
								{
									DebugManager.v("ScreenMainGamePlatform", "Spawn InvinciblePickup");
									invinciblePickup.spawn();
								}
								else if(randNum <= 3.0 * checkerNum && powerBallPickup.hasNotSpawned)
								{
									DebugManager.v("ScreenMainGamePlatform", "Spawn PowerBallPickup");
									powerBallPickup.spawn();
								}
								else if(randNum <= 4.0 * checkerNum && fastBallPickup.hasNotSpawned)
								{
									DebugManager.v("ScreenMainGamePlatform", "Spawn fastBallPickup");
									fastBallPickup.spawn();
								}
								else if(randNum <= 5.0 * checkerNum && shrinkPickup.hasNotSpawned)
								{
									DebugManager.v("ScreenMainGamePlatform", "Spawn shrinkPickup");
									shrinkPickup.spawn();
								}
								playerPickupSpawned = true;
							}
							else if(!enemyPickupSpawned && enemy.lives <= 2)
							{
								double randNum = Math.random();
								double checkerNum = 0.2;
								
								if(randNum <= checkerNum && heartPickup.hasNotSpawned)
								{
									DebugManager.v("ScreenMainGamePlatform", "Spawn HeartPickup");
									heartPickup.spawn();
								}
								else if(randNum <= 2.0 * checkerNum && invinciblePickup.hasNotSpawned)
								{
									DebugManager.v("ScreenMainGamePlatform", "Spawn InvinciblePickup");
									invinciblePickup.spawn();
								}
								else if(randNum <= 3.0 * checkerNum && powerBallPickup.hasNotSpawned)
								{
									DebugManager.v("ScreenMainGamePlatform", "Spawn PowerBallPickup");
									powerBallPickup.spawn();
								}
								else if(randNum <= 4.0 * checkerNum && fastBallPickup.hasNotSpawned)
								{
									DebugManager.v("ScreenMainGamePlatform", "Spawn fastBallPickup");
									fastBallPickup.spawn();
								}
								else if(randNum <= 5.0 * checkerNum && shrinkPickup.hasNotSpawned)
								{
									DebugManager.v("ScreenMainGamePlatform", "Spawn shrinkPickup");
									shrinkPickup.spawn();
								}
								enemyPickupSpawned = true;
							}
						}
					}

					// While stunned, the player sprite alternates up and down each frame for 0.1 s
					// after every tap. The offset is 5% of the distance from top to center, for
					// example 2 px for a 40 px half-height.
					if(player.isStunned)
					{
						if(player.vibrate)
						{
							player.vibrateTime += deltaTime;
							if(player.vibrateTime < 0.1f)
							{
								if(player.vibrateMove)
								{
									player.Y = player.originalY + (player.dstRect.top - player.Y) * 0.05f;
									player.dstRect.bottom = (int) ( player.Y + player.WIDTH_HALF);
									player.dstRect.top = (int) (player.Y - player.WIDTH_HALF);
									player.vibrateMove = false;
								}
								else
								{
									player.Y = player.originalY - (player.dstRect.top - player.Y) * 0.05f;
									player.dstRect.bottom = (int) ( player.Y + player.WIDTH_HALF);
									player.dstRect.top = (int) (player.Y - player.WIDTH_HALF);
									player.vibrateMove = true;
								}
							}
							else
							{
								player.vibrate = false;
								player.Y = player.originalY;
								player.dstRect.bottom = (int) ( player.Y + player.WIDTH_HALF);
								player.dstRect.top = (int) (player.Y - player.WIDTH_HALF);
							}
						}
					}
					
					/***--------------------------------PICKUP BALL-------------------------------***/
					if(doDown)
					{
						// Handle Stun
						if(player.isStunned)
						{
							// Each release while stunned takes 0.5 s off the stun and restarts the
							// shake.
							player.stunTimer -= 0.5f;
							player.vibrate = true;
							player.vibrateTime = 0.0f;
							player.originalY = player.Y;
						}
						
						// Throw the held ball
						if(player.hasBall && player.currentAnimation != player.throwBall && player.currentAnimation != player.pickUpBall && motionCircle.positionY < mCanvasHeight * 0.5f && !player.isStunned)
						{
							// The red marker sits 60% of the way from the enemy's center to its
							// bottom edge, at the aimed X.
							iconHalo.set((int)(motionCircle.positionX - MARKER_RED_HALF_WIDTH), (int)(enemy.Y + ((enemy.dstRect.bottom - enemy.Y) * 0.6f) - MARKER_RED_HALF_HEIGHT), (int)(motionCircle.positionX + MARKER_RED_HALF_WIDTH), (int)(enemy.Y + ((enemy.dstRect.bottom - enemy.Y) * 0.6f) + MARKER_RED_HALF_HEIGHT));
							player.ballsOnSide--;
							dodgeballs[player.ballNumber].onPlayerSide = false;
							dodgeballs[player.ballNumber].canMakePickups = true;
							player.hasBall = false;
							player.currentAnimation = player.throwBall;
							player.currentAnimation.resetAnimation();
							thread.soundManager.playSound(1, 0);
							// Velocity scales with the aim offset. For example, 100 px with
							// Strength 5 gives 5, and a fast-ball charge triples it to 15.
							dodgeballs[player.ballNumber].velocityX = (motionCircle.positionX - player.X) * 0.01f * player.Strength;
							dodgeballs[player.ballNumber].velocityY = (enemy.Y - player.Y) * 0.01f * player.Strength;
							if(isPlayerPowerBall)
							{
								dodgeballs[player.ballNumber].isPowerBall = true;
							}
							else
							{
								dodgeballs[player.ballNumber].isPowerBall = false;
							}
							if(player.numfastBallsLeft > 0)
							{
								player.numfastBallsLeft--;
								dodgeballs[player.ballNumber].velocityX *= 3;
								dodgeballs[player.ballNumber].velocityY *= 3;
							}
							dodgeballs[player.ballNumber].isHostileToHazard = true;
							dodgeballs[player.ballNumber].isHeld = false;
							dodgeballs[player.ballNumber].isHostileToAI = true;
							dodgeballs[player.ballNumber].positionX = player.X;
							// The thrown ball starts just above the front line, raised by
							// PLAYER_THROW_Y_ADJ.
							dodgeballs[player.ballNumber].positionY = FRONTLINE_Y - dodgeballs[player.ballNumber].getHalfHeight(FRONTLINE_Y) - PLAYER_THROW_Y_ADJ;
							dodgeballs[player.ballNumber].Update(0);
						}
						else if(!player.isStunned)
						{
							if(player.hasBall)
							{
								player.currentAnimation = player.idleWithBall;
								player.currentAnimation.resetAnimation();
							}
							else
							{
								player.currentAnimation = player.idle;
								player.currentAnimation.resetAnimation();
							}
						}
					}
					
					else if(doFling)
					{
						// Throw the held ball
						if(player.hasBall && player.currentAnimation != player.throwBall && player.currentAnimation != player.pickUpBall && motionCircle.positionY < mCanvasHeight * 0.5f && !player.isStunned)
						{
 							iconHalo.set((int)(motionCircle.positionX - MARKER_RED_HALF_WIDTH), (int)(enemy.Y + ((enemy.dstRect.bottom - enemy.Y) * 0.6f) - MARKER_RED_HALF_HEIGHT), (int)(motionCircle.positionX + MARKER_RED_HALF_WIDTH), (int)(enemy.Y + ((enemy.dstRect.bottom - enemy.Y) * 0.6f) + MARKER_RED_HALF_HEIGHT));
							player.ballsOnSide--;
							dodgeballs[player.ballNumber].onPlayerSide = false;
							dodgeballs[player.ballNumber].canMakePickups = true;
							player.hasBall = false;
							player.currentAnimation = player.throwBall;
							player.currentAnimation.resetAnimation();
							thread.soundManager.playSound(1, 0);
							dodgeballs[player.ballNumber].velocityX = (motionCircle.positionX - player.X )* 0.01f * player.Strength;
							dodgeballs[player.ballNumber].velocityY = (enemy.Y - player.Y) * 0.01f * player.Strength;
							if(isPlayerPowerBall)
							{
								dodgeballs[player.ballNumber].isPowerBall = true;
							}
							else
							{
								dodgeballs[player.ballNumber].isPowerBall = false;
							}
							if(player.numfastBallsLeft > 0)
							{
								player.numfastBallsLeft--;
								dodgeballs[player.ballNumber].velocityX *= 3;
								dodgeballs[player.ballNumber].velocityY *= 3;
							}
							dodgeballs[player.ballNumber].isHostileToHazard = true;
							dodgeballs[player.ballNumber].isHeld = false;
							dodgeballs[player.ballNumber].isHostileToAI = true;
							dodgeballs[player.ballNumber].positionX = player.X;
							dodgeballs[player.ballNumber].positionY = FRONTLINE_Y - dodgeballs[player.ballNumber].getHalfHeight(FRONTLINE_Y) - PLAYER_THROW_Y_ADJ;
							dodgeballs[player.ballNumber].Update(0);
						}
						else if(!player.isStunned)
						{
							if(player.hasBall)
							{
								player.currentAnimation = player.idleWithBall;
								player.currentAnimation.resetAnimation();
							}
							else
							{
								player.currentAnimation = player.idle;
								player.currentAnimation.resetAnimation();
							}
						}
					}
					
					/***--------------------------------ENEMY AI UPDATE-------------------------------***/
					float closestBallPos = 0.0f;
					// closestBallPos stays 0 when there is no target ball.
					if(closestEnemyBall != null)
					{
						closestBallPos = closestEnemyBall.positionX;
					}
					if(!enemy.isStunned && enemy.currentAnimation != enemy.pickUpBall)
					{
						enemy.AI((float)deltaTime, closestBallPos);
						// enemy.ballNumber must be a valid index 0 to 7 even when the enemy holds
						// no ball.
						if(dodgeballs[enemy.ballNumber].isHeld)
						{
							dodgeballs[enemy.ballNumber].positionX = enemy.X;
						}
						if(enemy.hasBall && enemy.wantsToThrow && delayTimer <= 0.0f)
						{
							delayTimer = 1.0f * (5.0f - (difficulty + difficultyAdjustment));
							DebugManager.v("ScreenMainGamePlatform", "Delay Timer : " + delayTimer);
							// On difficulty 1 the enemy holds its throw while the player has 7
							// balls, since an eighth ball would end the round against the player.
							// The delay still restarts.
							if(!(player.ballsOnSide == 7 && difficulty == 1))
							{
								enemyThrowBall();
							}
						}
					}
					
					
					/***--------------------------------PLAYER INPUT LOGIC-------------------------------***/
					if(player.currentAnimation != player.throwBall && player.currentAnimation != player.pickUpBall && !motionCircle.colliding(player.collisionRect) && motionCircle.positionY > mCanvasHeight * 0.5f && !player.isStunned)
					{
						// Player Movement Handler
						player.move((float)deltaTime, motionCircle.positionX);
						distanceTraveled+=player.deltaDistance;
						iconHalo.set((int)(motionCircle.positionX - MARKER_BLUE_HALF_WIDTH), (int)(player.Y + ((player.dstRect.bottom - player.Y) * 0.5f) - MARKER_BLUE_HALF_HEIGHT), (int)(motionCircle.positionX + MARKER_BLUE_HALF_WIDTH), (int)(player.Y + ((player.dstRect.bottom - player.Y) * 0.5f) + MARKER_BLUE_HALF_HEIGHT));
					}
					// Player Walking Handler
					else if(doDown && !player.isStunned)
					{
						if(player.currentAnimation == player.walkWithBall)
						{
							player.currentAnimation = player.idleWithBall;
						}
						else if(player.currentAnimation == player.walk)
						{
							player.currentAnimation = player.idle;
						}
					}
					else if(motionCircle.colliding(player.collisionRect) && !player.isStunned)
					{
						// Still on idle state if this happens
						if(player.currentAnimation == player.walkWithBall)
						{
							player.currentAnimation = player.idleWithBall;
						}
						else if(player.currentAnimation == player.walk)
						{
							player.currentAnimation = player.idle;
						}
					}
						
					// Rectify any screen boundaries the player may move out of bounds.
					if(player.collisionRect.left < COURT_BOUNDARIES[2][0] * mCanvasWidth)
					{
						player.X = COURT_BOUNDARIES[2][0] * mCanvasWidth + player.COLLISION_WIDTH_HALF;
						player.dstRect.left = (int) (player.X - player.WIDTH_HALF);
						player.dstRect.right = (int) (player.X + player.WIDTH_HALF);
						if(player.currentAnimation == player.walkWithBall)
						{
							player.currentAnimation = player.idleWithBall;
						}
						else if(player.currentAnimation == player.walk)
						{
							player.currentAnimation = player.idle;
						}
					}
					else if(player.collisionRect.right > COURT_BOUNDARIES[3][0] * mCanvasWidth)
					{
						player.X = COURT_BOUNDARIES[3][0] * mCanvasWidth - player.COLLISION_WIDTH_HALF;
						player.dstRect.left = (int) (player.X - player.WIDTH_HALF);
						player.dstRect.right = (int) (player.X + player.WIDTH_HALF);
						if(player.currentAnimation == player.walkWithBall)
						{
							player.currentAnimation = player.idleWithBall;
						}
						else if(player.currentAnimation == player.walk)
						{
							player.currentAnimation = player.idle;
						}
					}
							
					// Rectify the enemy as well.
					if(enemy.collisionRect.left < COURT_BOUNDARIES[0][0] * mCanvasWidth)
					{
						enemy.X = COURT_BOUNDARIES[0][0] * mCanvasWidth + enemy.COLLISION_WIDTH_HALF;
						enemy.dstRect.left = (int) (enemy.X - enemy.WIDTH_HALF);
						enemy.dstRect.right = (int) (enemy.X + enemy.WIDTH_HALF);
						if(enemy.currentAnimation == enemy.walkWithBall)
						{
							enemy.currentAnimation = enemy.idleWithBall;
						}
						else if(enemy.currentAnimation == enemy.walk)
						{
							enemy.currentAnimation = enemy.idle;
						}
					}
					else if(enemy.collisionRect.right > COURT_BOUNDARIES[1][0] * mCanvasWidth)
					{
						enemy.X = COURT_BOUNDARIES[1][0] * mCanvasWidth - enemy.COLLISION_WIDTH_HALF;
						enemy.dstRect.left = (int) (enemy.X - enemy.WIDTH_HALF);
						enemy.dstRect.right = (int) (enemy.X + enemy.WIDTH_HALF);
						if(enemy.currentAnimation == enemy.walkWithBall)
						{
							enemy.currentAnimation = enemy.idleWithBall;
						}
						else if(enemy.currentAnimation == enemy.walk)
						{
							enemy.currentAnimation = enemy.idle;
						}
					}
				}
				
				/***--------------------------------UPDATE ANIMATION & ARENA HAZARDS--------------------------------***/		
				player.Update(deltaTime);
				enemy.Update(deltaTime);
			
				if(areArenaHazard)
				{
					for(int i = 0; i < numHazards; i++)
					{
						arenaHazard[i].Update((float)deltaTime);
					}
				}
			}
		}
	}
}
