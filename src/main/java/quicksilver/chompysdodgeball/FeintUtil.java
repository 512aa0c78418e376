/*
 * Sends achievement unlocks and leaderboard scores to the OpenFeint service, each call on a new
 * background thread so the caller returns at once. The string constants are identifiers meant to
 * be passed to unlockAcheivement. A score submission shows a foreground notification only when the
 * service reports a new high score. Achievement failures are logged and dropped.
 */
package quicksilver.chompysdodgeball;

import android.content.Context;

import com.openfeint.api.Notification;
import com.openfeint.api.resource.Achievement;
import com.openfeint.api.resource.Leaderboard;
import com.openfeint.api.resource.Score;
import com.openfeint.internal.notifications.SimpleNotification;

import silverbolt.platform.DebugManager;

public class FeintUtil {
   
    protected static final String TAG = "FeintUtil";
    
    /**
     * Opaque service identifiers, passed unchanged to the Achievement constructor.
     */
    public static final String DodgeBallChampion = "669682";
    public static final String StarChild = "669692";
    public static final String HaveAnother = "669702";
    public static final String BeatChompy = "669712";
    public static final String Speedster = "669762";
    public static final String BeatPaws = "669722";
    public static final String BeatSnowball = "669732";
    public static final String BeatSoba = "669752";
    public static final String BeatTommy = "669742";
    public static final String Astronomer = "669782";
    public static final String Bully = "669792";
    public static final String KING_OF_THE_SHADOWS = "695152";
    public static final String KING_OF_THE_KINGS = "695162";
    public static final String KING_OF_THE_TUNDRA = "695142";
    public static final String KING_OF_THE_DINOSAURS = "695122";
    public static final String KING_OF_THE_MONSTERS = "695112";
    public static final String TIGER_CUP = "739182";
    public static final String YETI_CUP = "739192";
    public static final String DINO_CUP = "739202";
    public static final String KING_OF_THE_JUNGLE = "695132";
    public static final String NINJA_CUP = "739212";
    public static final String MONSTER_CUP = "739222";
    public static final String MASTER_OF_THE_NIGHT = "731592";
    public static final String KNOCKIN_EM_DOWN = "695542";
    public static final String MARATHON_RUNNER = "695172";

    /**
     * Creates and starts a fresh thread on every call, so repeated calls run concurrently with no
     * ordering between them.
     */
    public static void unlockAcheivement(final String mAchievementID) {
    	Thread unlockThread = new Thread(){
    		public void run(){
    			try {
    	            // The success callback ignores whether the unlock was new, so unlocking an
    	            // achievement already held has no visible effect here.
    	            new Achievement(mAchievementID).unlock(new Achievement.UnlockCB(){

    	                @Override

    	                public void onSuccess(boolean newUnlock) {
    	                }

    	            });

    	        } catch (Exception e) {

    	            // Any exception from building or unlocking the achievement ends only this
    	            // thread; the caller is never told.
    	            DebugManager.e(TAG, "Feint Crash", e);

    	        }
    		}
    	};
    	unlockThread.start();
    }
    
    /**
     * leaderBoardID selects the board, and score is both the submitted value and, as text, its
     * display form.
     */
    public static void submitHiScore(final Context mContext, final String leaderBoardID, final int score){
    	Thread submitHiScoreThread = new Thread(){
    		
    		public void run(){
    			
    			// The display string is the decimal value, e.g. 1500 becomes "1500".
    			final Score s = new Score(score, ""+score);
    			final Leaderboard l = new Leaderboard(leaderBoardID);
    			s.submitTo(l, new Score.SubmitToCB(){
    				
    				@Override
    				public void onSuccess(boolean newHighScore){
						// newHighScore comes from the service, so a score below the player's best
						// submits silently.
						if (newHighScore) {
							SimpleNotification.show(
									"You got a high score!", null,
									Notification.Category.Foreground,
									Notification.Type.Success);
						}
    				}
    				
    			});
    		}
    		
    	};
    	// Returns before the submission completes; the notification appears later from the
    	// callback.
    	submitHiScoreThread.start();
    }
    
}
