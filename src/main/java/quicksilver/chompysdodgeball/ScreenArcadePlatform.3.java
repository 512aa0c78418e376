package quicksilver.chompysdodgeball;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.view.KeyEvent;

import silverbolt.engine.CollisionCircle;
import silverbolt.platform.DebugManager;
import silverbolt.platform.GamePlatform;

public class ScreenArcadePlatform extends GamePlatform
{
	public class ScreenArcadeThread extends GameThread 
	{
		
		private Player player;
		private Player enemy;
		private Dodgeball[] dodgeballs;
		private Dodgeball closestEnemyBall = null;
		private CollisionCircle motionCircle;

		/**
		 * Court corners as fractions of the canvas size. Entries 0 and 1 are the back corners at
		 * 20% of the height and bound the enemy. Entries 2 and 3 are the front corners at 75% and
		 * bound the player. The Y values also mark where rolling balls turn around.
		 */
		private final float[][] COURT_BOUNDARIES =
		{
				// X percentage, Y percentage
				{0.304496f, 0.200000f}, // Back Left
				{0.685010f, 0.200000f}, // Back Right
				{0.111240f, 0.750000f}, // Front Left
				{0.878220f, 0.750000f}  // Front Right
		};

		// How far into the court each character can go before they can't move any further
		// Left and right bound of the enemy court, then left and right bound of the player court
		private final float[] CHARACTER_COURT_BOUNDARIES_X = 
		{
				0.28750f, 0.70000f, // Enemy Court
				0.18542f, 0.81875f  // Player Court
		};

		/**
		 * Selects which records key is saved: 0 to 4.
		 */
		private int PLAYER_CHARACTER;

		// Clock value below which the minigame pickup may spawn
		private float MINIGAME_TIME_SPAWN;
		private boolean canSpawn;
		
		private float BACKLINE_Y = 0.22625f;
		private float FRONTLINE_Y = 0.705f;
		
		private boolean startMusic = false;

		private float countdownTimer;

		private boolean isTimeInfinite;
		private float time;

		/**
		 * Holds 17 to 20, set on each hit.
		 */
		private int hitUsed;
		private Rect iconHitPlayer;
		private Rect iconHitEnemy;
		private Rect iconCatchPlayer;
		private Rect iconCatchEnemy;
		private Rect iconGet;
		private Rect iconHalo;
		private int MARKER_RED_HALF_WIDTH;
		private int MARKER_RED_HALF_HEIGHT;
		private int MARKER_BLUE_HALF_WIDTH;
		private int MARKER_BLUE_HALF_HEIGHT;
		private float ICON_HIT_HALF_WIDTH;
		private float ICON_HIT_HALF_HEIGHT;
		private float ICON_CATCH_HALF_WIDTH;
		private float ICON_CATCH_HALF_HEIGHT;
		private float ICON_GET_HALF_WIDTH;
		private float ICON_GET_HALF_HEIGHT;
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
		private boolean drawHitPlayer;
		private boolean drawHitEnemy;
		private boolean drawCatchPlayer;
		private boolean drawCatchEnemy;
		private boolean drawGet;

		private boolean isPaused;
		private boolean isCountdown;
		private boolean playedCountdownSFX;
		
		private float distanceTraveled;
		
		private int chompyWins;
		private int pawsWins;
		private int tommyWins;
		private int snowballWins;
		private int sobaWins;
		
		private int chompyLoses;
		private int pawsLoses;
		private int tommyLoses;
		private int snowballLoses;
		private int sobaLoses;

		private boolean checked;
		private boolean playerWin;
		private boolean isGameOver;
		private boolean draw;
		private boolean ballRule;
		private int difficulty;
		
		private long endTime;
		
		private int round;
		private int playerRoundsWon;
		private int enemyRoundsWon;
		int score;
		int timeScore;
		int totalPossibleScore;

		private Pickup minigamePickup;
		private Pickup heartPickup;
		private Pickup invinciblePickup;
		private Pickup fastBallPickup;
		private Pickup powerBallPickup;
		private Pickup shrinkPickup;

		/**
		 * Seconds left before the enemy may throw. It is reset to 5 - difficulty after each
		 * pick-up or throw.
		 */
		private float delayTimer;

		private float PLAYER_THROW_Y_ADJ;
		private boolean isPlayerPowerBall;
		private boolean isEnemyPowerBall;

		//hazard for stages
		private boolean areArenaHazard = false;
		private int numHazards;
		private ArenaHazard[] arenaHazard;
		
		//specify whether there are pickups on current mode
		private boolean hasPickups = false;
		
		/**
		 * Each side's one-time pickup roll has been used.
		 */
		private boolean playerPickupSpawned = false;
		private boolean enemyPickupSpawned = false;

		@Override
		protected void Update() 
		{
			// Music is started and set to loop once, on the first frame.
			if (startMusic == false)
			{
				thread.soundManager.playMusic();
				thread.soundManager.setMusicLooping(true);
				startMusic = true;
			}

			//calculate deltatime (seconds)
			deltaTime = (System.currentTimeMillis() - mLastTime) * 0.001;
			mLastTime = System.currentTimeMillis();


			if(isCountdown)
			{
				if (playedCountdownSFX == false)
				{
					thread.soundManager.playSound(0, 0); //count down SFX
					playedCountdownSFX = true;
				}

				// During the countdown the method returns early, so every timer, the clock and all
				// movement stay frozen until countdownTimer reaches 0.
				if(countdownTimer>0)
				{
					countdownTimer -= deltaTime;
					return;
				}
				DebugManager.v("ScreenMainGamePlatform", "isCountdown = false");
				isCountdown = false;
			}

			if (playerHitTimer > 0) playerHitTimer -= deltaTime;
			else drawHitPlayer = false;
			if (enemyHitTimer > 0) enemyHitTimer -= deltaTime;
			else drawHitEnemy = false;
			if (playerCatchTimer > 0) playerCatchTimer -= deltaTime;
			else drawCatchPlayer = false;
			if (enemyCatchTimer > 0) enemyCatchTimer -= deltaTime;
			else drawCatchEnemy = false;	
			// When invincibility runs out, the sparkle angle is reset along with the flag.
			if(enemyInvinTimer > 0)
			{
				enemyInvinTimer -= deltaTime;
			}
			else
			{
				enemy.sparkleAngle = 0.0f;
				enemy.isInvincible = false;
			}
			if(playerInvinTimer > 0)
			{
				playerInvinTimer -= deltaTime;
			}
			else
			{
				player.sparkleAngle = 0.0f;
				player.isInvincible = false;
			}
			if(playerPowerTimer > 0)
			{
				playerPowerTimer -= deltaTime;
			}
			else
			{
				isPlayerPowerBall = false;
			}
			if(enemyPowerTimer > 0)
			{
				enemyPowerTimer -= deltaTime;
			}
			else
			{
				isEnemyPowerBall = false;
			}
			// A character is unshrunk once, only if still shrunk when its timer runs out.
			if(playerShrinkTimer > 0)
			{
				playerShrinkTimer -= deltaTime;
			}
			else if(player.isShrunk)
			{
				player.unShrink();
			}
			if(enemyShrinkTimer > 0)
			{
				enemyShrinkTimer -= deltaTime;
			}
			else if(enemy.isShrunk)
			{
				enemy.unShrink();
			}
			if (getTimer > 0) getTimer -= deltaTime;
			else drawGet = false;

			// The enemy's throw delay only counts down while the enemy is not stunned.
			if (delayTimer > 0 && enemy.isStunned == false)
			{
				delayTimer -= deltaTime;
			}

			//manages time limit
			if(isTimeInfinite || (time - deltaTime) > 0.0f && !isGameOver) time -= deltaTime;
			else if ((time - deltaTime) <= 0.0f) time = 0.0f;

			// The back key returns to the main menu and closes this activity.
			if (thread.inputManager.isKeyDown(KeyEvent.KEYCODE_BACK))
			{
				Intent i = new Intent(getContext(), ScreenMainMenu.class);
				getContext().startActivity(i);
				((Activity)((ScreenArcadeThread)thread).getContext()).finish();
			}

			// The timers and the clock above keep running while paused. Only the game logic below
			// stops.
			if(!isPaused)
			{
				//check for the game over state
				//you can set specific win or loss animations to play for each character
				if(enemy.lives < 1 || player.lives < 1 || time == 0.f && !isTimeInfinite || (player.ballsOnSide == 8 || enemy.ballsOnSide == 8) && ballRule)
				{
					isGameOver = true;

					// On a timeout the side with more lives wins. Equal lives is a draw: neither
					// side gets a round, and the player shows the lose animation.
					if (time <= 0)
					{ // check who has highest lives
						if (player.lives < enemy.lives)
						{
							playerWin = false;
						}
						else if (enemy.lives < player.lives)
						{
							playerWin = true;
						}
						else if (player.lives == enemy.lives)
						{
							playerWin = false;
							draw = true;
						}
					}
					else
					{ // normal case
						if (player.lives < 1)
						{
							playerWin = false;
						}
						else if (enemy.lives < 1)
						{
							playerWin = true;
						}
					}

					// The ball rule is applied after the lives result, so it overrides it. The
					// enemy check comes last, so it wins if both sides somehow hold eight.
					if (player.ballsOnSide == 8 && ballRule)
					{
						playerWin = false;
					}
					if (enemy.ballsOnSide == 8 && ballRule)
					{
						playerWin = true;
					}

					if(playerWin)
					{
						//here is where you can trigger your character animations
						if(player.currentAnimation != player.win )
						{
						playerRoundsWon++;
						round++;
						player.currentAnimation = player.win;
						enemy.currentAnimation = enemy.lose;
						thread.soundManager.playSound(3,0); //Win/Lose Sound
						endTime = System.currentTimeMillis();
						}
					}
					else
					{
						// Same once-per-round guard as the win path. On a draw no round is
						// counted, but endTime is still set, so the 5 second wait before the next
						// round still applies.
						if(player.currentAnimation != player.lose)
						{
							if (!draw) 
							{
								enemyRoundsWon++;
								round++;
							}
						endTime = System.currentTimeMillis();
						player.currentAnimation = player.lose;
						if (!draw) enemy.currentAnimation = enemy.win;
						else enemy.currentAnimation = enemy.lose;
						thread.soundManager.playSound(3,0); //Win/Lose Sound
						}
					}
					
					//the match ends once a side has won two rounds
					if (playerRoundsWon > 1.5f || enemyRoundsWon > 1.5f)
					{
						if (playerRoundsWon > enemyRoundsWon)
						{
							// checked makes the high-score and achievement checks run only once,
							// even though this block runs every frame until the score screen
							// opens.
							if (!checked)
							{
								checked = true;
								checkHiScore();
								checkAchievements();
							}
							
							// The records are written and the score screen opens only after the
							// win animation has finished and at least 5000 ms have passed since
							// the round ended.
							if(player.currentAnimation == player.win && player.currentAnimation.isComplete()
								&& System.currentTimeMillis() >= endTime + 5000 )
							{
								SharedPreferences mPrefs = getContext().getSharedPreferences("Records", 0);
								SharedPreferences.Editor editor = mPrefs.edit();
								
								
								// PLAYER_CHARACTER 0 to 4 picks which win count is saved. Any
								// other value saves only distanceTraveled.
								switch (PLAYER_CHARACTER)
								{
									case 0:
										editor.putInt("chompyWins", chompyWins);
										break;
									case 1:
										editor.putInt("pawsWins", pawsWins);
										break;
									case 2:
										editor.putInt("tommyWins", tommyWins);
										break;
									case 3:
										editor.putInt("snowballWins", snowballWins);
										break;
									case 4:
										editor.putInt("sobaWins", sobaWins);
										break;
									default:
										break;
								}
								editor.putFloat("distanceTraveled", distanceTraveled);
								editor.commit();
								
								calculateScore();
								
								Intent i = new Intent(getContext(), ScreenArcadeScoreActivity.class);
								i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
								i.putExtra("Victory", true);
								// ArcadeScore is passed through from the intent that started this
								// screen. It defaults to 0 when that intent lacks it.
								i.putExtra("ArcadeScore", ((Activity)getContext()).getIntent().getIntExtra("ArcadeScore", 0));
								i.putExtra("Score", score);
								i.putExtra("timeScore", timeScore);
								i.putExtra("totalPossibleScore", totalPossibleScore);
								i.putExtra("gameType",6);
								getContext().startActivity(i);
								((Activity)getContext()).finish();
							}
						}
						else
						{
							// On the losing path the code waits for the enemy's animation to
							// finish, not the player's lose animation.
							if(player.currentAnimation == player.lose && enemy.currentAnimation.isComplete()
									&& System.currentTimeMillis() >= endTime + 5000 )
							{
								SharedPreferences mPrefs = getContext().getSharedPreferences("Records", 0);
								SharedPreferences.Editor editor = mPrefs.edit();
								switch (PLAYER_CHARACTER)
								{
									case 0:
										editor.putInt("chompyLoses", chompyLoses);
										break;
									case 1:
										editor.putInt("pawsLoses", pawsLoses);
										break;
									case 2:
										editor.putInt("tommyLoses", tommyLoses);
										break;
									case 3:
										editor.putInt("snowballLoses", snowballLoses);
										break;
									case 4:
										editor.putInt("sobaLoses", sobaLoses);
										break;
									default:
										break;
								}
								editor.putFloat("distanceTraveled", distanceTraveled);
								editor.commit();
								
								Intent i = new Intent(getContext(), ScreenArcadeScoreActivity.class);
								i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
								i.putExtra("Victory", false);
								i.putExtra("Score", score);
								i.putExtra("ArcadeScore", ((Activity)getContext()).getIntent().getIntExtra("ArcadeScore", 0));
								i.putExtra("timeScore", timeScore);
								i.putExtra("totalPossibleScore", totalPossibleScore);
								i.putExtra("gameType",6);
								getContext().startActivity(i);
								((Activity)getContext()).finish();
							}
						}
					}
					
					// A new round starts only once the end animation has finished and 5 s have
					// passed, while round is below 3 and neither side has 2 wins. Multiplying by 2
					// and comparing with 3 means "at most 1 win".
					if(((player.currentAnimation == player.win && player.currentAnimation.isComplete()) 
							|| ((player.currentAnimation == player.lose) && (enemy.currentAnimation.isComplete())))
							&& System.currentTimeMillis() >= endTime + 5000 && round < 3 && playerRoundsWon*2 < 3 && enemyRoundsWon*2 < 3)
					{
						newRound();
					}
				}


				//only do this if the game is still running, not if it is game over
				if (!isGameOver && !isCountdown)
				{
					//get user input
					boolean isTouched = thread.inputManager.isActionUp();
					boolean isPressed = thread.inputManager.isActionDown();
					boolean isTouching = thread.inputManager.isActionMove();
					boolean isTouching2 = thread.inputManager.isActionMove();
					
					if(isPressed || isTouching)
					{
						motionCircle.isActive = true;
						
						float specialMotionX = thread.inputManager.getMotionX();
						float specialMotionY = thread.inputManager.getMotionY();
						
						// The touch point is clamped to the horizontal limits of the half it falls
						// in: the player court below mid-screen, the enemy court above it. With a
						// width of 800, a lower-half touch is held between 148 and 655.
						if(specialMotionY > mCanvasHeight/2)
						{
							if(specialMotionX > CHARACTER_COURT_BOUNDARIES_X[3] * mCanvasWidth)
							{
								specialMotionX = CHARACTER_COURT_BOUNDARIES_X[3] * mCanvasWidth;
							}
							else if(specialMotionX < CHARACTER_COURT_BOUNDARIES_X[2] * mCanvasWidth)
							{
								specialMotionX = CHARACTER_COURT_BOUNDARIES_X[2] * mCanvasWidth;
							}
						}
						else
						{
							if(specialMotionX > CHARACTER_COURT_BOUNDARIES_X[1] * mCanvasWidth)
							{
								specialMotionX = CHARACTER_COURT_BOUNDARIES_X[1] * mCanvasWidth;
							}
							else if(specialMotionX < CHARACTER_COURT_BOUNDARIES_X[0] * mCanvasWidth)
							{
								specialMotionX = CHARACTER_COURT_BOUNDARIES_X[0] * mCanvasWidth;
							}
						}

						motionCircle.setPosition(specialMotionX, specialMotionY);
					}
					else if(isTouched)
					{
						motionCircle.isActive = false;
					}

					// These check each ball's position once per frame and flags them when appropriate
					for(int j = 0; j < 8; ++j)
					{
						
						if(dodgeballs[j].isLeavingHazard)
						{
							dodgeballs[j].isLeavingHazard = false;
							thread.soundManager.playSound(2, 0);
						}
						
						// Only loose balls in play collide with each other. Balls resting on a
						// side or held by someone are skipped. Each pair is tested once because k
						// starts after j.
						if(dodgeballs[j].onEnemySide == false && dodgeballs[j].onPlayerSide == false && dodgeballs[j].isHeld == false)
						{
							for (int k = j + 1; k < 8; k++)
							{
								if(dodgeballs[k].onEnemySide == false && dodgeballs[k].onPlayerSide == false && dodgeballs[k].isHeld == false)
								{
									if(Rect.intersects(dodgeballs[j].dstRect, dodgeballs[k].dstRect)) //if balls are colliding this is true
									{
										// They only bounce when they are rolling head-on: opposite
										// vertical velocities and opposite rolling flags.
										if( 		(dodgeballs[j].velocityY < 0	&& dodgeballs[k].velocityY > 0 &&
													dodgeballs[j].rollingBackward && dodgeballs[k].rollingForward   ) ||
													
												(   dodgeballs[j].velocityY > 0  && dodgeballs[k].velocityY < 0 &&
														dodgeballs[j].rollingForward  && dodgeballs[k].rollingBackward ))
										{
												if(dodgeballs[j].positionY > BACKLINE_Y &&
												dodgeballs[j].positionY < FRONTLINE_Y &&
												dodgeballs[k].positionY > BACKLINE_Y &&
												dodgeballs[k].positionY < FRONTLINE_Y)
												{
													// bounce them apart
													dodgeballs[j].velocityX = (dodgeballs[j].positionX - dodgeballs[k].positionX) * 0.5f;
													dodgeballs[k].velocityX = (dodgeballs[k].positionX - dodgeballs[j].positionX) * 0.5f;
													
													// reverse both balls when they meet far enough apart sideways
													if((dodgeballs[j].positionX - dodgeballs[k].positionX < 0 &&
															(dodgeballs[j].positionX - dodgeballs[k].positionX) < 0.50f * (dodgeballs[k].getHalfHeight() + dodgeballs[j].getHalfHeight()))
														|| (dodgeballs[j].positionX - dodgeballs[k].positionX > 0 &&
															(dodgeballs[j].positionX - dodgeballs[k].positionX) > 0.50f * (dodgeballs[k].getHalfHeight() + dodgeballs[j].getHalfHeight())))
													{
														dodgeballs[j].velocityY = -dodgeballs[j].velocityY;
														dodgeballs[j].rollingBackward = false;
														dodgeballs[j].rollingForward = false;
														
														// After reversing, a ball in the upper half counts
														// as hostile to the human, and one in the lower half
														// as hostile to the AI.
														if(dodgeballs[j].positionY < mCanvasHeight/2)
														{
															dodgeballs[j].isHostileToAI = false;
															dodgeballs[j].isHostileToHuman = true;
														}
														else
														{
															dodgeballs[j].isHostileToAI = true;
															dodgeballs[j].isHostileToHuman = false;
														}
				
														dodgeballs[k].velocityY = -dodgeballs[k].velocityY;
														dodgeballs[k].rollingBackward = false;
														dodgeballs[k].rollingForward = false;
														
														if(dodgeballs[k].positionY < mCanvasHeight/2)
														{
															dodgeballs[k].isHostileToAI = false;
															dodgeballs[k].isHostileToHuman = true;
														}
														else
														{
															dodgeballs[k].isHostileToAI = true;
															dodgeballs[k].isHostileToHuman = false;
														}

														//Prevents constant intersecting by updating both balls positions
														do
														{
															dodgeballs[j].Update((float)deltaTime);
															dodgeballs[k].Update((float)deltaTime);
															
														} while(Rect.intersects(dodgeballs[j].dstRect, dodgeballs[k].dstRect));
													}
												}
										}
									}
								}
							}
						}

						// remember the enemy-side ball nearest to the enemy
						if(enemy.hasBall == false && dodgeballs[j].onEnemySide == true && closestEnemyBall == null)
						{
							closestEnemyBall = dodgeballs[j];

							for (int i = j + 1; i < 8; i++)
							{
								if(dodgeballs[i].onEnemySide == true)
								{
									if(		(dodgeballs[i].positionX - enemy.X) * (dodgeballs[i].positionX - enemy.X) <
									(closestEnemyBall.positionX - enemy.X) * (closestEnemyBall.positionX - enemy.X))
									{
										DebugManager.v("ScreenMainGamePlatform", "Has found a closest ball Position: "+ dodgeballs[i].positionX + " enemy.position" + enemy.X);
										closestEnemyBall = dodgeballs[i];
									}
								}
							}
						}
						
	
						// If the ball is held, we should ignore it in regards to checking any collisions
						if((enemy.hasBall && j == enemy.ballNumber) || (player.hasBall && j == player.ballNumber))
						{
							dodgeballs[j].Update((float)deltaTime);
							continue;
						}

						//bound physics for top and bottom of court
						if((dodgeballs[j].dstRect.bottom < (( COURT_BOUNDARIES[0][1] * mCanvasHeight))) && dodgeballs[j].rollingForward == false)
						{
							dodgeballs[j].velocityX = 0;
							dodgeballs[j].velocityY = 0.1f * mCanvasHeight;
							dodgeballs[j].positionY = COURT_BOUNDARIES[0][1] * mCanvasHeight + dodgeballs[j].getHalfHeight(COURT_BOUNDARIES[0][1]);

							dodgeballs[j].isHostileToAI = false;
							dodgeballs[j].isHostileToHuman = false;
							
							dodgeballs[j].rollingForward = true;
							

						}

						else if((dodgeballs[j].dstRect.top > COURT_BOUNDARIES[2][1] * mCanvasHeight) && dodgeballs[j].rollingBackward == false)
						{
							dodgeballs[j].velocityX = 0;
							dodgeballs[j].velocityY = -0.1f * mCanvasHeight;
							dodgeballs[j].positionY = COURT_BOUNDARIES[2][1] * mCanvasHeight - dodgeballs[j].getHalfHeight(COURT_BOUNDARIES[2][1]);

							dodgeballs[j].isHostileToAI = false;
							dodgeballs[j].isHostileToHuman = false;
							
							dodgeballs[j].rollingBackward = true;
						}

						// When the roll finishes, the ball comes to rest on that side and is
						// counted in ballsOnSide, which the eight-ball rule reads.
						if(dodgeballs[j].rollingForward == true && dodgeballs[j].dstRect.bottom > BACKLINE_Y)
						{
							dodgeballs[j].velocityY = 0.0f;
							dodgeballs[j].positionY = BACKLINE_Y - dodgeballs[j].getHalfHeight(BACKLINE_Y);
							dodgeballs[j].rollingForward = false;
							 enemy.ballsOnSide++;
							dodgeballs[j].onEnemySide = true;
							dodgeballs[j].onPlayerSide = false;
						}
						else if(dodgeballs[j].rollingBackward == true && dodgeballs[j].dstRect.bottom < FRONTLINE_Y)
						{
							dodgeballs[j].velocityY = 0.0f;
							dodgeballs[j].positionY = FRONTLINE_Y - dodgeballs[j].getHalfHeight(FRONTLINE_Y);
							dodgeballs[j].rollingBackward = false;
							player.ballsOnSide++;
							dodgeballs[j].onPlayerSide = true;
							dodgeballs[j].onEnemySide = false;
						}


						//bound physics for perspective of court
						int leftBound    = (int) ((0.351288f - 0.31615f * dodgeballs[j].positionY/mCanvasHeight) * mCanvasWidth);
						int rightBound   = (int) ((0.644028f + 0.31615f * dodgeballs[j].positionY/mCanvasHeight) * mCanvasWidth);

						if (dodgeballs[j].dstRect.left < leftBound)
						{
							if (dodgeballs[j].velocityX < 0)
								dodgeballs[j].velocityX = -dodgeballs[j].velocityX;
							dodgeballs[j].positionX = dodgeballs[j].getHalfHeight() + leftBound ;
							dodgeballs[j].Update(0.0f);
						}
						else if (dodgeballs[j].dstRect.right > rightBound)
						{
							if (dodgeballs[j].velocityX > 0)
								dodgeballs[j].velocityX = -dodgeballs[j].velocityX;
							dodgeballs[j].positionX = rightBound - dodgeballs[j].getHalfHeight();
							dodgeballs[j].Update(0.0f);
						}
						
						//hazard collision for stages
						if(areArenaHazard)
						{
							//specify each stage's effect on the balls
							for (int i = 0; i < numHazards; ++i)
							{
								if (Rect.intersects(arenaHazard[i].collisionRect, dodgeballs[j].dstRect) 
										 && dodgeballs[j].isHostileToHazard == true)
								{

									// isHostileToHazard is cleared at once, so a ball triggers at
									// most one hazard effect until it is thrown again, which sets
									// the flag back to true.
									dodgeballs[j].isHostileToHazard = false;
									
									switch (ScreenMainGame.stageSelected)
									{
									case 0:
										thread.soundManager.playSound(2, 0);
										dodgeballs[j].timer = 0.50f;
										dodgeballs[j].isInHazard = true;
										dodgeballs[j].canMakePickups = false;
										// The destination hazard is picked from the millisecond
										// clock modulo numHazards. numHazards is at least 1 here
										// because the loop is running.
										int rand = (int)(System.currentTimeMillis() % numHazards);
										dodgeballs[j].positionX = arenaHazard[rand].positionX;
										dodgeballs[j].positionY = arenaHazard[rand].positionY +  arenaHazard[rand].chompy_ani_dist_moved;
										DebugManager.v("ScreenMainGamePlatform", "bally"+ dodgeballs[j].positionY  + " halfheight" + arenaHazard[rand].HALF_HEIGHT);
									break;

									case 1:
										// A ball that reaches the hole on the far side of its
										// thrower loses its sideways speed and is lined up with
										// the hazard. Any other contact with this hazard just
										// reflects the ball sideways.
										if (dodgeballs[j].isHostileToAI && Rect.intersects(arenaHazard[i].pawsBottomHoleColRect, dodgeballs[j].dstRect) )
										{
											thread.soundManager.playSound(2, 0);
											dodgeballs[j].canMakePickups = false;
											dodgeballs[j].velocityX = 0;
											dodgeballs[j].positionX = arenaHazard[i].positionX;
										}
										else if (dodgeballs[j].isHostileToHuman && Rect.intersects(arenaHazard[i].pawsTopHoleColRect, dodgeballs[j].dstRect))
										{
											thread.soundManager.playSound(2, 0);
											dodgeballs[j].canMakePickups = false;
											dodgeballs[j].velocityX = 0;
											dodgeballs[j].positionX = arenaHazard[i].positionX;
										}
										else
										{
											thread.soundManager.playSound(2, 0);
											dodgeballs[j].velocityX = -dodgeballs[j].velocityX;
										}
									break;

									case 2:
										// The hazard doubles the speed of balls thrown toward the
										// side it favours and halves all others.
										if (( dodgeballs[j].isHostileToAI && arenaHazard[i].increasePlayerBallSpeed) 
												|| ( dodgeballs[j].isHostileToHuman && !arenaHazard[i].increasePlayerBallSpeed ))
										{
											thread.soundManager.playSound(2, 0);
											dodgeballs[j].velocityX *= 2.0f;
											dodgeballs[j].velocityY *= 2.0f;
										}
										else
										{
											thread.soundManager.playSound(2, 0);
											dodgeballs[j].velocityX /= 2.0f;
											dodgeballs[j].velocityY /= 2.0f;
										}
									break;

									case 3:
										thread.soundManager.playSound(2, 0);
										dodgeballs[j].velocityY = -dodgeballs[j].velocityY;
									break;

									case 4:
											thread.soundManager.playSound(2, 0);
											// The sideways speed becomes the millisecond clock
											// modulo a value scaled by the player's Strength.
											// Values with remainder 1 mod 3 are negated. A width
											// of 800 and Strength 5 give a modulus of 40, so the
											// speed falls between -39 and 39.
											float randValue = System.currentTimeMillis() % (int)(mCanvasWidth*0.01f*player.Strength);
											if(randValue%3 == 1)
											{
												randValue = -randValue;
											}
											dodgeballs[j].velocityX =randValue;
										break;

									default:
										break;
									}
								}
							}
						}

						if (Rect.intersects(player.collisionRect, dodgeballs[j].dstRect) )
						{

							// A hostile ball hurts the player only once, because its hostility is
							// cleared on contact.
							if (dodgeballs[j].isHostileToHuman == true)
							{						
								player.takeDamage();
								dodgeballs[j].isHostileToHuman = false;
								thread.soundManager.playSound(2, 0);

								//Show the hit icon
								iconHitPlayer.set((int)(player.X-ICON_HIT_HALF_WIDTH),
																			(int)(player.Y-ICON_HIT_HALF_HEIGHT),
																			(int)(player.X+ICON_HIT_HALF_WIDTH),
																			(int)(player.Y+ICON_HIT_HALF_HEIGHT));
								drawHitPlayer = true;
								playerHitTimer = 0.5f; // show for half a second

								//Set the word used
								hitUsed = (int)(System.currentTimeMillis() % 4) + 17;
							}

							//bend down and pick up
							else if (player.hasBall == false && player.currentAnimation == player.idle
									&& dodgeballs[j].velocityY < 0.10f && dodgeballs[j].velocityY > -0.10f  && dodgeballs[j].rollingForward == false && dodgeballs[j].isHostileToAI == false && dodgeballs[j].isHostileToHuman == false) 
							{
								player.hasBall = true;
								player.currentAnimation = player.pickUpBall;
								player.currentAnimation.resetAnimation();
								player.ballNumber = j;
								dodgeballs[j].isHeld = true;
							}

						}
						else if (Rect.intersects(enemy.collisionRect, dodgeballs[j].dstRect) )
						{

							if (dodgeballs[j].isHostileToAI == true)
							{
								enemy.takeDamage();
								dodgeballs[j].isHostileToAI = false;		
								thread.soundManager.playSound(2, 0);

								//Show the hit icon
								iconHitEnemy.set((int)(enemy.X-ICON_HIT_HALF_WIDTH),
																			(int)(enemy.Y-ICON_HIT_HALF_HEIGHT),
																			(int)(enemy.X+ICON_HIT_HALF_WIDTH),
																			(int)(enemy.Y+ICON_HIT_HALF_HEIGHT));
								drawHitEnemy = true;
								enemyHitTimer = 0.5f; // show for half a second
								
								//Set the word used
								hitUsed = (int)(System.currentTimeMillis() % 4) + 17;
							}
							else if (enemy.hasBall == false && enemy.currentAnimation != enemy.hit && dodgeballs[j].velocityY < 0.10f && dodgeballs[j].velocityY > -0.10f  && dodgeballs[j].rollingBackward == false && dodgeballs[j].isHostileToAI == false && dodgeballs[j].isHostileToHuman == false)
							{
								//enemy delay timer based on difficulty
								delayTimer = 1 * (5 - difficulty);
								enemy.hasBall = true;
								enemy.currentAnimation = enemy.pickUpBall;
								enemy.currentAnimation.resetAnimation();
								enemy.ballNumber= j;
								dodgeballs[j].isHeld = true;
							}

						}
						else if (Rect.intersects(heartPickup.dstRect, dodgeballs[j].dstRect) 
								&& heartPickup.isActive && heartPickup.hit == false && heartPickup.blinking == false && dodgeballs[j].canMakePickups)
						{
							thread.soundManager.playSound(9,0);
							if (dodgeballs[j].isHostileToAI == true)
							{
								heartPickup.getPickUp();
								player.lives += 1;
							}
							else
							{
								heartPickup.getPickUp();
								enemy.lives += 1;
							}
							iconGet.set((int)(heartPickup.positionX - ICON_GET_HALF_WIDTH),
									(int)(heartPickup.positionY - ICON_GET_HALF_HEIGHT),
									(int)(heartPickup.positionX + ICON_GET_HALF_WIDTH),
									(int)(heartPickup.positionY+ ICON_GET_HALF_HEIGHT));
							drawGet = true;
							heartPickup.hit = true;
							getTimer = 0.5f;
						}
						else if (Rect.intersects(minigamePickup.dstRect, dodgeballs[j].dstRect) 
								&& minigamePickup.isActive && minigamePickup.hit == false && minigamePickup.blinking == false && dodgeballs[j].canMakePickups)
						{
							// only the player can collect the minigame pickup
							if (dodgeballs[j].isHostileToAI == true)
							{
								minigamePickup.getPickUp();
								iconGet.set((int)(minigamePickup.positionX - ICON_GET_HALF_WIDTH),
										(int)(minigamePickup.positionY - ICON_GET_HALF_HEIGHT),
										(int)(minigamePickup.positionX + ICON_GET_HALF_WIDTH),
										(int)(minigamePickup.positionY+ ICON_GET_HALF_HEIGHT));
								drawGet = true;
								minigamePickup.hit = true;
								getTimer = 0.5f;
							}
						}
						else if (Rect.intersects(invinciblePickup.dstRect, dodgeballs[j].dstRect) 
								&& invinciblePickup.isActive && invinciblePickup.hit == false && invinciblePickup.blinking == false && dodgeballs[j].canMakePickups)
						{
							thread.soundManager.playSound(7,0);
							if (dodgeballs[j].isHostileToAI == true)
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
							iconGet.set((int)(invinciblePickup.positionX - ICON_GET_HALF_WIDTH),
									(int)(invinciblePickup.positionY - ICON_GET_HALF_HEIGHT),
									(int)(invinciblePickup.positionX + ICON_GET_HALF_WIDTH),
									(int)(invinciblePickup.positionY+ ICON_GET_HALF_HEIGHT));
							drawGet = true;
							invinciblePickup.hit = true;
							getTimer = 0.5f;
						}
						else if (Rect.intersects(fastBallPickup.dstRect, dodgeballs[j].dstRect) 
								&& fastBallPickup.isActive && fastBallPickup.hit == false && fastBallPickup.blinking == false && dodgeballs[j].canMakePickups)
						{
							thread.soundManager.playSound(4,0);
							if (dodgeballs[j].isHostileToAI == true)
							{
								fastBallPickup.getPickUp();
								player.numfastBallsLeft = 3;
								
								
							}
							else
							{
								fastBallPickup.getPickUp();
								enemy.numfastBallsLeft = 3;

							}
							iconGet.set((int)(fastBallPickup.positionX - ICON_GET_HALF_WIDTH),
									(int)(fastBallPickup.positionY - ICON_GET_HALF_HEIGHT),
									(int)(fastBallPickup.positionX + ICON_GET_HALF_WIDTH),
									(int)(fastBallPickup.positionY+ ICON_GET_HALF_HEIGHT));
							drawGet = true;
							fastBallPickup.hit = true;
							getTimer = 0.5f;
						}
						else if (Rect.intersects(powerBallPickup.dstRect, dodgeballs[j].dstRect) 
								&& powerBallPickup.isActive && powerBallPickup.hit == false && powerBallPickup.blinking == false && dodgeballs[j].canMakePickups)
						{
							thread.soundManager.playSound(6,0);
							if (dodgeballs[j].isHostileToAI == true)
							{
								powerBallPickup.getPickUp();
								isPlayerPowerBall = true;
								playerPowerTimer=5.0f;
							}
							else
							{
								powerBallPickup.getPickUp();
								isEnemyPowerBall = true;
								enemyPowerTimer= 5.0f;
							}
							iconGet.set((int)(powerBallPickup.positionX - ICON_GET_HALF_WIDTH),
									(int)(powerBallPickup.positionY - ICON_GET_HALF_HEIGHT),
									(int)(powerBallPickup.positionX + ICON_GET_HALF_WIDTH),
									(int)(powerBallPickup.positionY+ ICON_GET_HALF_HEIGHT));
							drawGet = true;
							powerBallPickup.hit = true;
							getTimer = 0.5f;


						}
						else if (Rect.intersects(shrinkPickup.dstRect, dodgeballs[j].dstRect) 
								&& shrinkPickup.isActive && shrinkPickup.hit == false && shrinkPickup.blinking == false && dodgeballs[j].canMakePickups)
						{
							thread.soundManager.playSound(5,0);
							if (dodgeballs[j].isHostileToAI == true)
							{
								shrinkPickup.getPickUp();
								player.shrink();
								playerShrinkTimer= 5.0f;
							}
							else
							{
								shrinkPickup.getPickUp();
								enemy.shrink();
								enemyShrinkTimer= 5.0f;
							}
							iconGet.set((int)(shrinkPickup.positionX - ICON_GET_HALF_WIDTH),
									(int)(shrinkPickup.positionY - ICON_GET_HALF_HEIGHT),
									(int)(shrinkPickup.positionX + ICON_GET_HALF_WIDTH),
									(int)(shrinkPickup.positionY+ ICON_GET_HALF_HEIGHT));
							drawGet = true;
							shrinkPickup.hit = true;
							getTimer = 0.5f;
						}

						// Catching
						else if(dodgeballs[j].isHostileToHuman == true
								&& Rect.intersects(player.catchRect, dodgeballs[j].dstRect)
								&& ((isPressed || isTouching ) && (player.currentAnimation == player.idle || player.currentAnimation == player.walk)) )
						{
							player.hasBall = true;

							player.currentAnimation = player.pickUpBall;
							player.currentAnimation.resetAnimation();
							player.ballNumber = j;
							dodgeballs[j].isHeld = true;
							dodgeballs[j].isHostileToHuman = false;
							dodgeballs[j].velocityX = 0;
							dodgeballs[j].velocityY = 0;
							dodgeballs[j].positionX = player.X;
							dodgeballs[j].positionY = player.Y;
							
							// Show the catch icon
							iconCatchPlayer.set((int)(player.X-ICON_CATCH_HALF_WIDTH),
																		(int)(player.Y-ICON_CATCH_HALF_HEIGHT),
																		(int)(player.X+ICON_CATCH_HALF_WIDTH),
																		(int)(player.Y+ICON_CATCH_HALF_HEIGHT));
							drawCatchPlayer = true;
							playerCatchTimer = 0.5f;
						}
						else if(dodgeballs[j].isHostileToAI == true
								&& Rect.intersects(enemy.catchRect, dodgeballs[j].dstRect)
								&& System.currentTimeMillis() % 100 == 0
								&& (enemy.currentAnimation == enemy.idle || enemy.currentAnimation == enemy.walk) )
						{
							enemy.hasBall = true;

							enemy.currentAnimation = enemy.pickUpBall;
							enemy.currentAnimation.resetAnimation();
							enemy.ballNumber = j;
							dodgeballs[j].isHeld = true;
							dodgeballs[j].isHostileToAI = false;
							dodgeballs[j].velocityX = 0;
							dodgeballs[j].velocityY = 0;
							dodgeballs[j].positionX = enemy.X;
							dodgeballs[j].positionY = enemy.Y;
							
							// Show the catch icon
							iconCatchEnemy.set((int)(enemy.X-ICON_CATCH_HALF_WIDTH),
																		(int)(enemy.Y-ICON_CATCH_HALF_HEIGHT),
																		(int)(enemy.X+ICON_CATCH_HALF_WIDTH),
																		(int)(enemy.Y+ICON_CATCH_HALF_HEIGHT));
							drawCatchEnemy = true;
							enemyCatchTimer = 0.5f;
						}

						dodgeballs[j].Update((float)deltaTime);
					}
					minigamePickup.Update(deltaTime);
					heartPickup.Update(deltaTime);
					invinciblePickup.Update(deltaTime);
					fastBallPickup.Update(deltaTime);
					powerBallPickup.Update(deltaTime);
					shrinkPickup.Update(deltaTime);
					
					//the minigame pickup only appears in the first round, once the clock is below MINIGAME_TIME_SPAWN
					if (hasPickups && round == 1 && time < MINIGAME_TIME_SPAWN && !minigamePickup.isActive && 
								minigamePickup.hasNotSpawned && ScreenMainGame.MODE == 1 && canSpawn) 
					{
						minigamePickup.spawn();
					}
					
					// Each side gets exactly one pickup roll, made the first time its lives fall
					// to 2 or fewer. The flag is set even when nothing spawns. If both qualify in
					// the same frame, the player's roll happens first and the enemy's on the next
					// frame.
					if (hasPickups && !(playerPickupSpawned && enemyPickupSpawned) && 
								(player.lives <= 2 || enemy.lives <= 2))
					{
						if (!playerPickupSpawned && player.lives <= 2)
						{
							// randNum lies in [0, 1). Each branch covers a quarter of that range,
							// but a branch whose pickup has already spawned passes the roll on to
							// the next unspawned one. The shrink branch is reached only that way.
							double randNum = Math.random();
							double checkerNum = 0.25;
							
							if (randNum <= checkerNum && heartPickup.hasNotSpawned)
							{
								DebugManager.v("ScreenMainGamePlatform", "Spawn HeartPickup");
								heartPickup.spawn();
							}
							else if (randNum <= 2.0 * checkerNum && invinciblePickup.hasNotSpawned)
							{
								DebugManager.v("ScreenMainGamePlatform", "Spawn InvinciblePickup");
								invinciblePickup.spawn();
							}
							else if (randNum <= 3.0 * checkerNum && powerBallPickup.hasNotSpawned)
							{
								DebugManager.v("ScreenMainGamePlatform", "Spawn PowerBallPickup");
								powerBallPickup.spawn();
							}
							else if (randNum <= 4.0 * checkerNum && fastBallPickup.hasNotSpawned)
							{
								DebugManager.v("ScreenMainGamePlatform", "Spawn fastBallPickup");
								fastBallPickup.spawn();
							}
							else if (randNum <= 5.0 * checkerNum && shrinkPickup.hasNotSpawned)
							{
								DebugManager.v("ScreenMainGamePlatform", "Spawn shrinkPickup");
								shrinkPickup.spawn();
							}
							
							playerPickupSpawned = true;
							
						}
						else if (!enemyPickupSpawned && enemy.lives <= 2)
						{
							double randNum = Math.random();
							double checkerNum = 0.25;
							
							if (randNum <= checkerNum && heartPickup.hasNotSpawned)
							{
								DebugManager.v("ScreenMainGamePlatform", "Spawn HeartPickup");
								heartPickup.spawn();
							}
							else if (randNum <= 2.0 * checkerNum && invinciblePickup.hasNotSpawned)
							{
								DebugManager.v("ScreenMainGamePlatform", "Spawn InvinciblePickup");
								invinciblePickup.spawn();
							}
							else if (randNum <= 3.0 * checkerNum && powerBallPickup.hasNotSpawned)
							{
								DebugManager.v("ScreenMainGamePlatform", "Spawn PowerBallPickup");
								powerBallPickup.spawn();
							}
							else if (randNum <= 4.0 * checkerNum && fastBallPickup.hasNotSpawned)
							{
								DebugManager.v("ScreenMainGamePlatform", "Spawn fastBallPickup");
								fastBallPickup.spawn();
							}
							else if (randNum <= 5.0 * checkerNum && shrinkPickup.hasNotSpawned)
							{
								DebugManager.v("ScreenMainGamePlatform", "Spawn shrinkPickup");
								shrinkPickup.spawn();
							}
							
							enemyPickupSpawned = true;
							
						}
					}

					// For 0.1 s after a tap, a stunned player jitters. Each frame the sprite moves
					// to alternate sides of originalY by 5% of the gap between its top edge and
					// its centre, and it snaps back to originalY at the end.
					if(player.isStunned && player.vibrate)
					{
						player.vibrateTime += (float)deltaTime;
						if(player.vibrateTime < 0.1f)
						{
							if(player.vibrateMove)
							{
								player.Y = player.originalY + ((player.dstRect.top - player.Y) * 0.05f);
								player.dstRect.bottom = (int)(player.Y + player.WIDTH_HALF);
								player.dstRect.top = (int)(player.Y - player.WIDTH_HALF);
								player.vibrateMove = false;
							}
							else
							{
								player.Y = player.originalY - ((player.dstRect.top - player.Y) * 0.05f);
								player.dstRect.bottom = (int)(player.Y + player.WIDTH_HALF);
								player.dstRect.top = (int)(player.Y - player.WIDTH_HALF);
								player.vibrateMove = true;
							}
						}
						else
						{
							player.vibrate = false;
							player.Y = player.originalY;
							player.dstRect.bottom = (int)(player.Y + player.WIDTH_HALF);
							player.dstRect.top = (int)(player.Y - player.WIDTH_HALF);
						}
					}
					if(isTouched)
					{
						// Each tap released while stunned takes 0.5 s off the stun and restarts
						// the jitter.
						if(player.isStunned)
						{
							player.stunTimer -= 0.5f;
							player.vibrate = true;
							player.vibrateTime = 0;
							player.originalY = player.Y;
						}
						//throw if possesing a ball
						if( player.hasBall && player.currentAnimation != player.throwBall
								&& player.currentAnimation != player.pickUpBall && motionCircle.positionY < mCanvasHeight * 0.5f
								 && !player.isStunned )
						{	
							iconHalo.set((int)(motionCircle.positionX - MARKER_RED_HALF_WIDTH),
									(int)(enemy.Y + (enemy.dstRect.bottom - enemy.Y) * 0.6f- MARKER_RED_HALF_HEIGHT),
									(int)(motionCircle.positionX + MARKER_RED_HALF_WIDTH),
									(int)(enemy.Y + (enemy.dstRect.bottom - enemy.Y) * 0.6f + MARKER_RED_HALF_HEIGHT));
							player.ballsOnSide--;
							dodgeballs[ player.ballNumber] .onPlayerSide = false; //make it to false
							dodgeballs[ player.ballNumber].canMakePickups = true; //now can make pickups
							player.hasBall = false;
							player.currentAnimation = player.throwBall;
							player.currentAnimation.resetAnimation();
							thread.soundManager.playSound(1, 0);

							//adjust velocities
							dodgeballs[player.ballNumber].velocityX = (motionCircle.positionX - player.X) * 0.01f * player.Strength;
							dodgeballs[player.ballNumber].velocityY = (enemy.Y - player.Y) * 0.01f * player.Strength;
							
							if (isPlayerPowerBall)
							{
								dodgeballs[player.ballNumber].isPowerBall = true;
							}
							
							if (player.numfastBallsLeft > 0)
							{
								player.numfastBallsLeft--;
								//change multipler on ball
								dodgeballs[player.ballNumber].velocityX *= 3;
								dodgeballs[player.ballNumber].velocityY *= 3;
							}

							//set ball to normal state, its now attackable
							dodgeballs[ player.ballNumber].isHostileToHazard = true;
							dodgeballs[ player.ballNumber].isHeld = false;
							dodgeballs[ player.ballNumber].isHostileToAI = true;

							//reset positions
							dodgeballs[player.ballNumber].positionX = player.X;
							// The ball starts just above the front line, shifted up by
							// PLAYER_THROW_Y_ADJ. Update(0.0f) applies the new position without
							// any elapsed time.
							dodgeballs[player.ballNumber].positionY = FRONTLINE_Y - dodgeballs[player.ballNumber].getHalfHeight(FRONTLINE_Y) - PLAYER_THROW_Y_ADJ ;
							dodgeballs[player.ballNumber].Update(0.0f);
						}
						else
						{
							if(!player.isStunned)
							{
								if ( player.hasBall)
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
					}
					else if(isTouching2)
					{
						if( player.hasBall && player.currentAnimation != player.throwBall
								&& player.currentAnimation != player.pickUpBall && motionCircle.positionY < mCanvasHeight * 0.5f
								 && !player.isStunned)
						{
							iconHalo.set((int)(motionCircle.positionX - MARKER_RED_HALF_WIDTH),
									(int)(enemy.Y + (enemy.dstRect.bottom - enemy.Y) * 0.6f - MARKER_RED_HALF_HEIGHT),
									(int)(motionCircle.positionX + MARKER_RED_HALF_WIDTH),
									(int)(enemy.Y + (enemy.dstRect.bottom - enemy.Y) * 0.6f + MARKER_RED_HALF_HEIGHT));
							player.ballsOnSide--;
							dodgeballs[player.ballNumber].onPlayerSide = false; //make it to false
							dodgeballs[player.ballNumber].canMakePickups = true;
							player.hasBall = false;
							player.currentAnimation = player.throwBall;
							player.currentAnimation.resetAnimation();
							thread.soundManager.playSound(1, 0);

							//adjust velocities
							dodgeballs[player.ballNumber].velocityX = (motionCircle.positionX - player.X) * 0.01f * player.Strength;
							dodgeballs[player.ballNumber].velocityY = (enemy.Y - player.Y) * 0.01f * player.Strength;
							
							if (isPlayerPowerBall)
							{
								dodgeballs[player.ballNumber].isPowerBall = true;
							}
							
							if (player.numfastBallsLeft > 0)
							{
								player.numfastBallsLeft--;
								dodgeballs[player.ballNumber].velocityX *= 3;
								dodgeballs[player.ballNumber].velocityY *= 3;
							}

							//set ball to normal state, its now attackable
							dodgeballs[ player.ballNumber].isHostileToHazard = true;
							dodgeballs[ player.ballNumber].isHeld = false;
							dodgeballs[ player.ballNumber].isHostileToAI = true;

							//reset positions
							dodgeballs[player.ballNumber].positionX = player.X;
							dodgeballs[player.ballNumber].positionY = FRONTLINE_Y - dodgeballs[player.ballNumber].getHalfHeight(FRONTLINE_Y) - PLAYER_THROW_Y_ADJ;
							dodgeballs[player.ballNumber].Update(0.0f);
						}
						else
						{
							if(!player.isStunned)
							{
								if ( player.hasBall)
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
					}

					//move the enemy
					if(enemy.isStunned == false && enemy.currentAnimation != enemy.pickUpBall)
					{		
						// With no enemy-side ball known, the AI is given an X of 0.
						float closestBallPos = 0.0f;
						if(closestEnemyBall != null) closestBallPos = closestEnemyBall.positionX;
						enemy.AI((float)deltaTime, closestBallPos);

						// Keeps the held ball on the enemy's X as it moves.
						if (dodgeballs[enemy.ballNumber].isHeld) dodgeballs[enemy.ballNumber].positionX = enemy.X;

						if (enemy.hasBall && enemy.wantsToThrow && delayTimer <= 0 )
						{
							delayTimer = 1 * (5 - difficulty);
							DebugManager.v("ScreenMainGamePlatform", "Delay Timer : " + delayTimer);
							// On difficulty 1 the enemy holds back a throw that would put an
							// eighth ball on the player's side.
							if (!(player.ballsOnSide == 7 && difficulty == 1))
							{
								enemyThrowBall();
							}
						}
					}

					//walk or idle while not throwing or stunned, keep meter visible
					if( player.currentAnimation != player.throwBall && 
							player.currentAnimation != player.pickUpBall && !motionCircle.colliding(player.collisionRect) 
							&& motionCircle.positionY > mCanvasHeight * 0.5f && !player.isStunned)
					{
						player.move((float)deltaTime, motionCircle.positionX);
						
						distanceTraveled += player.deltaDistance;
						
						iconHalo.set((int)(motionCircle.positionX - MARKER_BLUE_HALF_WIDTH),
								(int)(player.Y + (player.dstRect.bottom - player.Y) * 0.5f - MARKER_BLUE_HALF_HEIGHT),
								(int)(motionCircle.positionX + MARKER_BLUE_HALF_WIDTH),
								(int)(player.Y + (player.dstRect.bottom - player.Y) * 0.5f + MARKER_BLUE_HALF_HEIGHT));
					}
					//go to idle when the touch is released
					else if(isTouched && !player.isStunned)
					{
						if(player.currentAnimation == player.walkWithBall)
							player.currentAnimation = player.idleWithBall;

						else if(player.currentAnimation == player.walk)
							player.currentAnimation = player.idle;
					}				
					else if(motionCircle.colliding(player.collisionRect) && !player.isStunned)
					{
						if(player.currentAnimation == player.walkWithBall)
							player.currentAnimation = player.idleWithBall;
						else if(player.currentAnimation == player.walk)
							player.currentAnimation = player.idle;
					}

					// Do not let player move past the side bounds of the court
					if(player.collisionRect.left < COURT_BOUNDARIES[2][0] * mCanvasWidth)
					{	
						player.X = COURT_BOUNDARIES[2][0] * mCanvasWidth + player.COLLISION_WIDTH_HALF;
						player.dstRect.left = (int)(player.X - player.WIDTH_HALF);
						player.dstRect.right = (int)(player.X + player.WIDTH_HALF);
						if(player.currentAnimation == player.walkWithBall)
							player.currentAnimation = player.idleWithBall;
						else if(player.currentAnimation == player.walk)
							player.currentAnimation = player.idle;
					}
					else if(player.collisionRect.right > COURT_BOUNDARIES[3][0] * mCanvasWidth)
					{
						player.X = COURT_BOUNDARIES[3][0] * mCanvasWidth - player.COLLISION_WIDTH_HALF;
						player.dstRect.left = (int)(player.X - player.WIDTH_HALF);
						player.dstRect.right = (int)(player.X + player.WIDTH_HALF);
						if(player.currentAnimation == player.walkWithBall)
							player.currentAnimation = player.idleWithBall;
						else if(player.currentAnimation == player.walk)
							player.currentAnimation = player.idle;
					}

					if(enemy.collisionRect.left < COURT_BOUNDARIES[0][0] * mCanvasWidth)
					{
						enemy.X = COURT_BOUNDARIES[0][0] * mCanvasWidth + enemy.COLLISION_WIDTH_HALF;
						enemy.dstRect.left = (int)(enemy.X - enemy.WIDTH_HALF);
						enemy.dstRect.right = (int)(enemy.X + enemy.WIDTH_HALF);
						if(enemy.currentAnimation == enemy.walkWithBall)
							enemy.currentAnimation = enemy.idleWithBall;
						else if(enemy.currentAnimation == enemy.walk)
							enemy.currentAnimation = enemy.idle;
					}
					else if(enemy.collisionRect.right > COURT_BOUNDARIES[1][0] * mCanvasWidth)
					{
						enemy.X = COURT_BOUNDARIES[1][0] * mCanvasWidth - enemy.COLLISION_WIDTH_HALF;
						enemy.dstRect.left = (int)(enemy.X - enemy.WIDTH_HALF);
						enemy.dstRect.right = (int)(enemy.X + enemy.WIDTH_HALF);
						if(enemy.currentAnimation == enemy.walkWithBall)
							enemy.currentAnimation = enemy.idleWithBall;
						else if(enemy.currentAnimation == enemy.walk)
							enemy.currentAnimation = enemy.idle;
					}
				}

				//call the update method for our characters based on their state
				player.Update(deltaTime);
				enemy.Update(deltaTime);
				
				// Hazards keep animating in every state except pause.
				if(areArenaHazard)
				{
					for (int i = 0; i < numHazards; ++i)
					{
						arenaHazard[i].Update((float)deltaTime);
					}
				}
			}
		}
	}
}
