/*
 * Prepares game data before the main screen opens. On launch it writes default preferences once,
 * starts a progress tick that climbs to 99 percent, and posts an encoded, timestamped request to
 * AppConfig.apiUrl. The decoded reply carries a data version: if it equals the stored one,
 * MainActivity opens at once. Otherwise every level and its questions are written to the local
 * level and question stores on a background task with real progress, the version is saved, and
 * MainActivity opens. Failures show a dialog whose retry button restarts the request and whose
 * exit button closes the screen.
 */
package com.renvevo.guessthekpops.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvevo.guessthekpops.R;
import com.renvevo.guessthekpops.dialogs.MessageDialog;
import com.renvevo.guessthekpops.listeners.SelectionListener;
import com.renvevo.guessthekpops.database.LevelDao;
import com.renvevo.guessthekpops.database.QuestionDao;
import com.renvevo.guessthekpops.models.RankedItem;
import com.renvevo.guessthekpops.models.UserProfile;
import com.renvevo.guessthekpops.network.PostRequestTask;
import com.renvevo.guessthekpops.utils.AppConfig;
import com.renvevo.guessthekpops.utils.JsonBuilder;
import com.renvevo.guessthekpops.utils.PrefsStore;
import com.renvevo.guessthekpops.utils.SoundManager;
import landelix.ads.util.ResponseParser;

import java.io.UnsupportedEncodingException;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {

    private PostRequestTask configLoader;
    private AsyncTask importTask;
    private MessageDialog errorDialog;

    private PrefsStore prefs;
    private SoundManager soundPlayer;
    private QuestionDao questionDatabase;
    private LevelDao levelDatabase;

    private ProgressBar progressBar;
    private TextView loadingText;
    private Handler handler;

    private final int progressDelay = 20;
    private int progress = 0;
    /**
     * Adds one percent every 20 ms and stops climbing at 99, about two seconds in, so 100 appears
     * only from the import's progress. It reposts itself until loadConfig's callbacks or onDestroy
     * remove it.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            if (progress < 99) {
                progress++;
            }
            progressBar.setProgress(progress);
            loadingText.setText(getString(R.string.loading) + progress + "%");
            // Removing before posting keeps a single pending tick.
            handler.removeCallbacks(this);
            handler.postDelayed(this, progressDelay);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        loadingText = ((TextView)findViewById(R.id.tv_loading));
        progressBar = ((ProgressBar)findViewById(R.id.progress_loading));

        progressBar.setMax(100);

        handler = new Handler();

        prefs = PrefsStore.getInstance(this);
        soundPlayer = SoundManager.getInstance(this);
        // Runs while the first-use flag is unset: it writes the defaults (level 1, score 100, both
        // sound settings on) and sets the flag so later launches skip this step.
        if( !prefs.isFirstUse()){
            prefs.setFirstUse(true);
            prefs.setLevel(1);
            prefs.setSound(true);
            prefs.setScore(100);
            prefs.setSoundBg(true);
        }
        errorDialog = new MessageDialog(this, getString(R.string.retry), getString(R.string.exit), new SelectionListener() {
            @Override
            public void onSelected(int id) {
                soundPlayer.playEffect(0, SoundManager.SoundEffect.ADD_COIN);
                switch (id){
                    // Exit closes the splash screen; retry runs loadConfig again from 0%.
                    case R.id.myTextViewNegative:
                        finish();
                        break;
                    case R.id.myTextViewPositive:
                        loadConfig();
                        break;
                }
            }
        });


        questionDatabase = QuestionDao.getInstance(this);
        levelDatabase = LevelDao.getInstance(this);

        loadConfig();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the repeating progress tick, and the request and import, so none of them reports
        // to a destroyed activity.
        handler.removeCallbacks(progressRunnable);
        configLoader.cancel(true);
        if (importTask != null) {
            importTask.cancel(false);
        }
    }

    /**
     * Restarts the tick from 0 and sends a new request; each retry replaces configLoader, so
     * onDestroy cancels only the latest one.
     */
    private void loadConfig(){
        progress = 0;
        progressBar.setProgress(progress);

        handler.removeCallbacks(progressRunnable);
        handler.postDelayed(progressRunnable, progressDelay);

        configLoader = new PostRequestTask(this, new PostRequestTask.Callback() {
            @Override
            public void onStart() {

            }

            // The loader's empty callback stops the tick and asks the player to connect.
            @Override
            public void onEmpty() {
                handler.removeCallbacks(progressRunnable);
                errorDialog.showMessage(MessageDialog.MessageType.Network, getString(R.string.oops), getString(R.string.please_connect_to_network_and_restart_the_game));
            }

            @Override
            public void onSuccess(String result) {
                handler.removeCallbacks(progressRunnable);

                // A decode or parse failure inside parseConfig is caught here and shown as the
                // same network message.
                if(result != null && !result.equals("")){
                    try {
                        parseConfig(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                        errorDialog.showMessage(MessageDialog.MessageType.Network, getString(R.string.oops), getString(R.string.please_connect_to_network_and_restart_the_game));
                    }
                }
                else {
                    errorDialog.showMessage(MessageDialog.MessageType.Network, getString(R.string.oops), getString(R.string.please_connect_to_network_and_restart_the_game));
                }
            }
        });

        Date currentDateTime = new Date();
        // Seconds since the epoch, sent as text with the package name and the fixed key
        // "category".
        long timestamp = currentDateTime.getTime() / 1000;

        try {
            // The body is built as JSON, encoded with ResponseParser.encodeRequest, and posted on
            // the thread-pool executor; any failure while building it shows the error dialog
            // instead of sending.
            String data = ResponseParser.encodeRequest(JsonBuilder.buildJson(timestamp + "", getPackageName(), "category"));
            configLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, AppConfig.apiUrl, data);
        } catch (JSONException e) {
            e.printStackTrace();
            errorDialog.showMessage(MessageDialog.MessageType.Network, getString(R.string.oops), getString(R.string.please_connect_to_network_and_restart_the_game));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            errorDialog.showMessage(MessageDialog.MessageType.Network, getString(R.string.oops), getString(R.string.please_connect_to_network_and_restart_the_game));
        } catch (Exception e) {
            e.printStackTrace();
            errorDialog.showMessage(MessageDialog.MessageType.Network, getString(R.string.oops), getString(R.string.please_connect_to_network_and_restart_the_game));
        }
    }

    /**
     * Expects an outer object whose "data" string decodes to JSON with "ver", "sub_url", "type"
     * and "data_list"; an empty "data" shows the error dialog.
     */
    private void parseConfig(String result) throws Exception {
        // Parsing json object response
        JSONObject jObj = new JSONObject(result);

        String data = jObj.optString("data");

        if (data != null && !data.equals("")) {
            // The data field is itself encoded; decodeResponse turns it back into JSON text.
            String dataJson = ResponseParser.decodeResponse(data);

            JSONObject obj = new JSONObject(dataJson);
            if(obj != null) {

                int ver = obj.optInt("ver");
                String sub_url = obj.optString("sub_url");
                String type = obj.optString("type");
                JSONArray dataList = obj.optJSONArray("data_list");

                // A version of 0 or less is an error, and optInt gives 0 when "ver" is missing. An
                // unchanged version skips the import, while a new one needs a non-empty data_list.
                if (ver > 0) {
                    if(ver != prefs.getVersion()) {
                        if(dataList.length() > 0)
                            insertData(ver, sub_url, type, dataList);
                        else {
                            errorDialog.showMessage(MessageDialog.MessageType.Network, getString(R.string.oops), getString(R.string.please_connect_to_network_and_restart_the_game));
                        }
                    } else {
                        goToMain();
                    }
                } else {
                    errorDialog.showMessage(MessageDialog.MessageType.Network, getString(R.string.oops), getString(R.string.please_connect_to_network_and_restart_the_game));
                }
            }
        } else {
            errorDialog.showMessage(MessageDialog.MessageType.Network, getString(R.string.oops), getString(R.string.please_connect_to_network_and_restart_the_game));
        }
    }

    /**
     * Imports on the thread pool: doInBackground, onPostExecute and onProgressUpdate forward to
     * the typed helpers below. Levels get ids 1..n in list order.
     */
    protected void insertData(final int version, final String sub_url, final String type, final JSONArray dataList) {

        importTask = new AsyncTask() {

            int total;

            @Override
            protected Object doInBackground(Object[] params) {
                return insertRows((String[]) params);
            }

            @Override
            protected void onPostExecute(Object result) {
                handleResult((Boolean) result);
            }

            @Override
            protected void onProgressUpdate(Object[] values) {
                updateProgress((Integer[]) values);
            }

            protected Boolean insertRows(String...strings) {

                total = dataList.length();

                for (int i = 0; i < total; i++) {

                    RankedItem level = new RankedItem();
                    JSONObject global = dataList.optJSONObject(i);

                    level.setTitle(global.optString("title"));
                    level.setCount(global.optInt("count"));
                    level.setId(i+1);

                    // The row id returned by save links this level's questions to it.
                    int levelId = (int)levelDatabase.save(level);

                    JSONArray questions = global.optJSONArray("data");
                    if(questions != null && questions.length() > 0) {

                        for (int j = 0; j < questions.length(); j++) {

                            UserProfile question = new UserProfile();

                            JSONObject questionJson = questions.optJSONObject(j);
                            String ans = questionJson.optString("answer");
                            String imgUrl = questionJson.optString("img");
                            String imgId = questionJson.optString("title");
                            String imgType = "";
                            // Example: sub_url "u/", img "p1" and type "jpg" give "u/p1.jpg"; an
                            // empty type leaves "u/p1".
                            if(!type.equals(""))
                                imgType = "." + type;

                            question.setImage(sub_url + imgUrl + imgType);
                            question.setLevelId(levelId);
                            question.setLevelTitle(level.getTitle());
                            question.setQuestion(imgId);
                            // Underscores, spaces and hyphens are removed, so "a_b-c d" is stored
                            // as "abcd"; the quiz screen uppercases it later.
                            question.setAnswer(ans != null ? ans.replaceAll("_","").replaceAll(" ","").replaceAll("-","") : ans);
                            // Question indexes are 1-based within their level.
                            question.setIndex(j + 1);

                            questionDatabase.save(question);
                        }
                    }
                    // Progress is published once per level, after all its questions are saved.
                    publishProgress(new Integer[]{i});
                }

                return true;
            }

            protected void updateProgress(Integer...values) {

                super.onProgressUpdate(values);
                // The index is zero-based, so level i done shows (i+1)*100/total; the last shows 100%.
                int percent = (values[0] + 1) * 100 / total;
                // With 4 levels the bar reads 25, 50, 75 and then 100.
                progressBar.setProgress(percent);
                loadingText.setText(getString(R.string.insert_data) + percent + "%");
            }

            protected void handleResult(Boolean success) {

                super.onPostExecute(success);

                // The version is stored only after the import finishes, so a later launch with the
                // same version goes straight to the main screen.
                if(success) {
                    prefs.setVersion(version);
                    goToMain();
                } else {
                    errorDialog.show();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    private void goToMain(){
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        // finish removes the splash screen, so Back from the main screen does not return here.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the splash screen is loading
    }
}
