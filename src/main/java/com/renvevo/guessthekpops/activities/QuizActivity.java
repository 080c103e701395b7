/*
 * Runs one picture-guessing round. Each question's answer is uppercased with spaces removed and
 * spelled into answer slots, while its letters plus random filler letters are shuffled into
 * suggestion tiles that a timed runnable reveals one at a time. Tapping a tile moves its letter
 * into the first empty answer slot, and checkAnswer then compares the joined slots with the
 * answer; tapping a filled slot sends its letter back to a hidden tile with that letter. Of the 21
 * views in each row, answers shorter than 14 letters use suggestion views 7..19 and longer ones
 * use 0..19, with view 20 kept as the help tile that opens the booster dialog. Boosters spend
 * coins to hide a filler tile or to lock a correct letter in cyan, and cyan slots are never turned
 * red by a wrong answer.
 */
package com.renvevo.guessthekpops.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.renvevo.guessthekpops.R;
import com.renvevo.guessthekpops.dialogs.ListDialog;
import com.renvevo.guessthekpops.dialogs.MessageDialog;
import com.renvevo.guessthekpops.listeners.SelectionListener;
import com.renvevo.guessthekpops.models.Booster;
import com.renvevo.guessthekpops.models.OneTimeToken;
import com.renvevo.guessthekpops.models.UserProfile;
import com.renvevo.guessthekpops.utils.SoundManager;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class QuizActivity extends BaseQuizActivity {

    protected RoundedImageView questionImage;
    /**
     * Each list holds 21 views in layout order, tv_sug_1..21 and tv_ans_1..21 at positions 0..20;
     * suggestion position 20 is the help tile.
     */
    protected List<TextView> suggestionViews, answerViews;
    /**
     * answerTiles keeps the answer's letters in slot order, while suggestionTiles holds the same
     * token objects plus fillers, shuffled. Tile j is shown in suggestion view j+7 for short
     * answers and in view j otherwise. Answer letters are consumed and fillers are not, which is
     * how the remove-a-letter booster tells them apart.
     */
    protected List<OneTimeToken> answerTiles, suggestionTiles;
    /**
     * answerLength counts letters after spaces are removed; visibleSlotCount is 13 below 14
     * letters and 20 otherwise, the number of suggestion tiles for the question.
     */
    protected int answerLength, visibleSlotCount;
    protected Handler handler;
    /**
     * Number of reveal steps already run by revealRunnable for the current question; reset to 0 on
     * each question.
     */
    protected int revealedCount;
    protected List<Booster> boosters;
    protected Animation shakeAnimation;
    /**
     * Joined text of all answer slots as last built by checkAnswer; its length matches
     * correctAnswer only when every slot is filled.
     */
    protected String typedAnswer = "";

    /**
     * Uppercased answer without spaces, the string typed letters are compared against; it is set
     * to empty once solved.
     */
    protected String correctAnswer = "";
    /**
     * Uppercased answer with its spaces kept, unlike correctAnswer.
     */
    protected String correctAnswerHint = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_music);

        suggestionTiles = new ArrayList<>();
        answerTiles = new ArrayList<>();

        suggestionViews = new ArrayList<>();
        answerViews = new ArrayList<>();

        handler = new Handler();
    }

    @Override
    protected void bindViews() {
        super.bindViews();

        questionImage = (RoundedImageView)findViewById(R.id.img_quiz);

        Bundle bundle = getIntent().getExtras();

        // Without extras, levelNumber and currentIndex keep the values they already had.
        if( bundle != null)
        {
            levelNumber = bundle.getInt("LEVEL");
            currentIndex = bundle.getInt("QUESTION");
        }

        level = levelDao.findById(levelNumber);
        questions = questionDao.getByLevel(levelNumber);

        coins = prefs.getScore();
        coinText.setText(coins + "");

        // setRepeatCount(5) plays the animation six times in all: the first run plus five repeats.
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
        shakeAnimation.setRepeatCount(5);

        // Binds the 21 suggestion and answer views by their generated ids; all start GONE and are
        // laid out per question in onQuestionChanged.
        for(int i=0;i<21;i++){

            int sugId = getResources().getIdentifier("tv_sug_" + (i + 1) , "id", getPackageName());
            int ansId = getResources().getIdentifier("tv_ans_" + (i + 1) , "id", getPackageName());

            final TextView suggestionView = (TextView)findViewById(sugId);
            final TextView answerView = (TextView)findViewById(ansId);

            suggestionViews.add(suggestionView);
            answerViews.add(answerView);

            answerView.setText("");
            suggestionView.setVisibility(View.GONE);
            answerView.setVisibility(View.GONE);

            // Captured per iteration so each listener passes its own view position, 0..20.
            final int index = i;
            suggestionView.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSuggestionClicked(index, suggestionView);
                }
            });

            answerView.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onAnswerSlotClicked(answerView);
                }
            });
        }
    }

    private void onAnswerSlotClicked(TextView answer) {

        // A full-length typedAnswer means the last checkAnswer may have turned wrong letters red;
        // they go back to amber, while cyan booster letters keep their colour.
        if(typedAnswer.length() == correctAnswer.length()) {
            for(int i = 0; i < answerLength; i++) {

                if(answerViews.get(i).getCurrentTextColor() != Color.CYAN) {
                    answerViews.get(i).setTextColor(getResources().getColor(R.color.md_amber_500));
                }
            }
        }

        // Empty slots do nothing. For a filled slot, the first INVISIBLE tile holding the same
        // letter is shown again and the slot is emptied.
        if(!answer.getText().toString().equals("")) {
            for(int i = 0; i < visibleSlotCount; i++){

                // Maps tile index i to its view: short answers sit at views 7..19, so i=0 is view
                // 7; longer answers use i directly.
                int suggestionIndex = i;
                if(answerLength < 14) {
                    suggestionIndex = i + 7;
                }

                if(suggestionViews.get(suggestionIndex).getVisibility() == View.INVISIBLE && suggestionTiles.get(i).getValue().equals(answer.getText().toString())) {
                    soundPlayer.playEffect(0, SoundManager.SoundEffect.MOVE_LETTER_TO_OPTIONS);
                    suggestionViews.get(suggestionIndex).setVisibility(View.VISIBLE);
                    // typedAnswer is cleared because the slots are no longer complete; checkAnswer
                    // rebuilds it when the next letter is placed.
                    typedAnswer = "";
                    answer.setText("");
                    break;
                }
            }

            // Empty slots are reset to amber so a letter placed there later is not shown in red.
            for(int i = 0; i < answerLength; i++) {

                if(answerViews.get(i).getText().toString().equals("")) {
                    answerViews.get(i).setTextColor(getResources().getColor(R.color.md_amber_500));
                }
            }
        }
    }

    /**
     * index is the view position; for short answers the view sits 7 past its tile, so index 7
     * reads tile 0. If every slot is full, only the sound plays and nothing moves.
     */
    private void onSuggestionClicked(int index, TextView suggestion) {

        soundPlayer.playEffect(0, SoundManager.SoundEffect.MOVE_LETTER_TO_ANSWER);

        for(int i = 0; i < answerLength; i++){

            if(answerViews.get(i).getText().toString().equals("")) {

                if(answerLength < 14) {
                    answerViews.get(i).setText(suggestionTiles.get(index - 7).getValue());
                } else {
                    answerViews.get(i).setText(suggestionTiles.get(index).getValue());
                }
                // INVISIBLE rather than GONE keeps the tile's space in the layout and marks it as
                // taken for onAnswerSlotClicked.
                suggestion.setVisibility(View.INVISIBLE);
                checkAnswer();
                break;
            }
        }
    }

    /**
     * Joins all slots into typedAnswer, and empty slots add nothing, so the comparison runs only
     * when every slot holds a letter. Example: answer ABCD with slots A, B, empty, D gives ABD,
     * length 3, and no check is made.
     */
    protected void checkAnswer() {

        typedAnswer = "";
        for(int i = 0; i < answerLength; i++) {
            typedAnswer += answerViews.get(i).getText().toString();
        }

        if(typedAnswer.length() == correctAnswer.length()) {
            if(typedAnswer.equals(correctAnswer)) {
                soundPlayer.playEffect(0, SoundManager.SoundEffect.CORRECT);

                // Clearing correctAnswer makes the length check fail on later calls while slots
                // hold letters, so the correct-answer path does not run again before the next
                // question resets it.
                correctAnswer = "";
                onCorrectAnswer();
            } else {
                soundPlayer.playEffect(0, SoundManager.SoundEffect.WRONG);
                for(int i = 0; i < answerLength; i++) {

                    // Every slot shakes, but only non-cyan letters turn red, since cyan ones were
                    // placed by a booster and are correct.
                    answerViews.get(i).startAnimation(shakeAnimation);
                    if(answerViews.get(i).getCurrentTextColor() != Color.CYAN) {
                        answerViews.get(i).setTextColor(Color.RED);
                    }
                }
            }
        }
    }

    @Override
    protected void onInitialized() {

        // Order matters: the index chosen in the dialog is used directly as the position in this
        // list and as the switch case below.
        boosters = new ArrayList<>();

        boosters.add(new Booster(R.drawable.ic_remove_character, "remove a letter", 30));
        boosters.add(new Booster(R.drawable.ic_reveal_1, "open a letter", 50));
        boosters.add(new Booster(R.drawable.ic_qa, "Ask your friend", 0));

        infoDialog = new ListDialog(this, boosters, new SelectionListener() {
            @Override
            public void onSelected(int index) {

                infoDialog.dismiss();

                soundPlayer.playEffect(0, SoundManager.SoundEffect.CLICK);
                switch (index) {
                    case 0:

                        // Hides the first visible tile that is not consumed, that is, a filler
                        // letter, and charges its cost once; if no filler is still visible,
                        // nothing is charged.
                        if (coins >= boosters.get(0).getCost()) {

                            for(int i = 0; i < visibleSlotCount; i++){

                                int suggestionIndex = i;
                                if(answerLength < 14) {
                                    suggestionIndex = i + 7;
                                }

                                if(!suggestionTiles.get(i).isConsumed() && suggestionViews.get(suggestionIndex).getVisibility() == View.VISIBLE) {
                                    suggestionViews.get(suggestionIndex).setVisibility(View.INVISIBLE);
                                    coins -= boosters.get(0).getCost();
                                    coinText.setText(coins + "");
                                    prefs.setScore(coins);
                                    soundPlayer.playEffect(0, SoundManager.SoundEffect.BOOST);
                                    break;
                                }
                            }

                        } else {
                            soundPlayer.playEffect(0, SoundManager.SoundEffect.OUT_OF_COINS);
                            errorDialog.showMessage(MessageDialog.MessageType.Infor, getString(R.string.oops), getString(R.string.not_enough_coins));
                        }
                        break;
                    case 1:
                        if (coins >= boosters.get(1).getCost()) {

                            // With all slots full, the first non-cyan slot holding a wrong letter is
                            // overwritten with the correct letter; the wrong letter's tile goes back
                            // to the suggestions, and no suggestion tile is hidden.
                            if(typedAnswer.length() == answerLength) {
                                for (int i = 0; i < answerLength; i++) {

                                    // answerTiles.get(i) is the correct letter for slot i, so this
                                    // finds a slot holding a wrong letter that no booster has
                                    // locked.
                                    if (answerViews.get(i).getCurrentTextColor() != Color.CYAN && !answerViews.get(i).getText().toString().equals(answerTiles.get(i).getValue())) {
                                        // Called first so the wrong letter's tile is shown again
                                        // and the slot emptied before the correct letter is
                                        // written.
                                        onAnswerSlotClicked(answerViews.get(i));
                                        answerViews.get(i).setTextColor(Color.CYAN);
                                        answerViews.get(i).setText(answerTiles.get(i).getValue());
                                        // Disabled slots do not react to taps, so a revealed
                                        // letter cannot be sent back to the suggestions.
                                        answerViews.get(i).setEnabled(false);

                                        coins -= boosters.get(1).getCost();
                                        soundPlayer.playEffect(0, SoundManager.SoundEffect.BOOST);
                                        prefs.setScore(coins);

                                        coinText.setText(coins + "");
                                        // checkAnswer runs after each reveal, so revealing the
                                        // last missing letter can complete the answer.
                                        checkAnswer();
                                        return;
                                    }
                                }
                            }

                            // Otherwise the first empty slot whose letter has a visible suggestion
                            // tile gets that letter, and the tile is hidden to keep the letter count;
                            // coins are charged only when such a tile is found.
                            for (int i = 0; i < answerLength; i++) {

                                if (answerViews.get(i).getText().toString().equals("")) {

                                    for(int j = 0; j < visibleSlotCount; j++){

                                        int suggestionIndex = j;
                                        if(answerLength < 14) {
                                            suggestionIndex = j + 7;
                                        }

                                        if(suggestionViews.get(suggestionIndex).getText().toString().equals(answerTiles.get(i).getValue()) && suggestionViews.get(suggestionIndex).getVisibility() == View.VISIBLE){
                                            suggestionViews.get(suggestionIndex).setVisibility(View.INVISIBLE);
                                            answerViews.get(i).setTextColor(Color.CYAN);
                                            answerViews.get(i).setText(answerTiles.get(i).getValue());
                                            answerViews.get(i).setEnabled(false);

                                            coins -= boosters.get(1).getCost();
                                            soundPlayer.playEffect(0, SoundManager.SoundEffect.BOOST);
                                            prefs.setScore(coins);
                                            coinText.setText(coins + "");
                                            checkAnswer();
                                            return;
                                        }
                                    }
                                }
                            }

                        } else {
                            soundPlayer.playEffect(0, SoundManager.SoundEffect.OUT_OF_COINS);
                            errorDialog.showMessage(MessageDialog.MessageType.Infor, getString(R.string.oops), getString(R.string.not_enough_coins));
                        }

                        break;
                    case 2:
                        if (hasStoragePermission()) {
                            shareIfPermitted();
                        } else {
                            requestStoragePermission();
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void onQuestionChanged() {
        super.onQuestionChanged();

        // questions.get is called before the null check below, so a null entry throws there first;
        // Log.w also throws if the answer is null.
        UserProfile question = questions.get(currentIndex);
        // Both tile lists are rebuilt from scratch for each question.
        answerTiles.clear();
        suggestionTiles.clear();

        Log.w("AWS", question.getAnswer());

        if(question != null) {

            loadImage(question);

            correctAnswer = question.getAnswer();
            // Example: an answer of "ab cd" becomes ABCD, length 4, so the short layout with 13
            // suggestion tiles is used; the hint keeps the space as "AB CD".
            correctAnswer = correctAnswer.toUpperCase().replaceAll(" ", "");
            answerLength = correctAnswer.length();

            correctAnswerHint = question.getAnswer().toUpperCase();

            if(answerLength < 14) {
                visibleSlotCount = 13;
            } else {
                visibleSlotCount = 20;
            }

            // Resets all 21 views of both rows, including the help tile, so nothing from the
            // previous question stays visible.
            for (int i = 0; i < 21; i++) {

                answerViews.get(i).setText("");
                answerViews.get(i).setEnabled(true);
                answerViews.get(i).setBackgroundResource(R.drawable.button_selected_character_selector);
                answerViews.get(i).setVisibility(View.GONE);
                answerViews.get(i).setTextColor(getResources().getColor(R.color.md_amber_500));

                suggestionViews.get(i).setText("");
                suggestionViews.get(i).setBackgroundResource(R.drawable.btn_sug_text_press);
                suggestionViews.get(i).setVisibility(View.GONE);
                suggestionViews.get(i).clearAnimation();
            }

            // A passed question is already solved: the answer is shown locked in place and only
            // navigation to unsolved questions is offered.
            if (question.isPassed()) {

                passLayout.setVisibility(View.VISIBLE);
                keyboardLayout.setVisibility(View.GONE);

                // Tokens are built here too, so both tile lists hold the answer letters even
                // though no suggestions are offered.
                for(int j=0; j<answerLength; j++){

                    OneTimeToken answerTile = new OneTimeToken();
                    answerTile.setValue(correctAnswer.charAt(j) + "");
                    answerTile.consume();

                    answerViews.get(j).setVisibility(View.VISIBLE);
                    answerViews.get(j).setText(correctAnswer.charAt(j) + "");
                    answerViews.get(j).setEnabled(false);

                    if( answerLength < 14) {
                        suggestionViews.get(j + 7).setVisibility(View.INVISIBLE);
                    } else {
                        suggestionViews.get(j).setVisibility(View.INVISIBLE);
                    }

                    answerTiles.add(answerTile);
                    suggestionTiles.add(answerTile);
                }

                nextIndex = -1;
                prevIndex = -1;

                // nextIndex is the first unpassed question after this one; prevIndex is the
                // earliest unpassed question from the start of the list, not the nearest one
                // before. A value of -1 hides its button.
                if (currentIndex < questions.size() - 1) {

                    for (int i = currentIndex + 1; i < questions.size(); i++) {
                        if (!questions.get(i).isPassed()) {
                            nextIndex = i;
                            break;
                        }
                    }
                } else nextIndex = -1;

                if (currentIndex > 0) {
                    for (int i = 0; i < currentIndex; i++) {
                        if (!questions.get(i).isPassed()) {
                            prevIndex = i;
                            break;
                        }
                    }
                } else prevIndex = -1;

                if (nextIndex > -1) nextButton.setVisibility(View.VISIBLE);
                else nextButton.setVisibility(View.INVISIBLE);

                if (prevIndex > -1) prevButton.setVisibility(View.VISIBLE);
                else prevButton.setVisibility(View.INVISIBLE);

            } else {

                passLayout.setVisibility(View.GONE);
                keyboardLayout.setVisibility(View.VISIBLE);

                // Answer letters are consumed so the remove-a-letter booster never hides them;
                // their views stay INVISIBLE until revealRunnable shows them.
                for(int j=0; j<answerLength; j++){

                    OneTimeToken answerTile = new OneTimeToken();
                    answerTile.setValue(correctAnswer.charAt(j) + "");
                    answerTile.consume();

                    answerViews.get(j).setVisibility(View.VISIBLE);

                    if( answerLength < 14) {
                        suggestionViews.get(j + 7).setVisibility(View.INVISIBLE);
                    } else {
                        suggestionViews.get(j).setVisibility(View.INVISIBLE);
                    }

                    answerTiles.add(answerTile);
                    suggestionTiles.add(answerTile);
                }

                Random r = new Random();

                final String CHARACTER_SET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

                // Fill the remaining slots with random filler letters
                for(int j=answerLength; j<visibleSlotCount; j++) {

                    // Fillers stay unconsumed. Example: 4 letters with 13 tiles give 9 fillers; 15
                    // letters with 20 tiles give 5.
                    OneTimeToken suggestionTile = new OneTimeToken();
                    suggestionTile.setValue(CHARACTER_SET.charAt(r.nextInt(CHARACTER_SET.length())) + "");
                    suggestionTiles.add(suggestionTile);

                    if(answerLength < 14) {
                        suggestionViews.get(j + 7).setVisibility(View.INVISIBLE);
                    } else {
                        suggestionViews.get(j).setVisibility(View.INVISIBLE);
                    }
                }

                // View 20 never gets a letter in the loop below, and its text was cleared above,
                // so the help listener replaces the letter-moving one from bindViews; tapping it
                // opens the booster dialog.
                suggestionViews.get(20).setBackgroundResource(R.drawable.btn_help_80s_press);
                if(suggestionViews.get(20).getText().toString().equals("")){

                    suggestionViews.get(20).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            soundPlayer.playEffect(0, SoundManager.SoundEffect.USE_HELP);
                            infoDialog.show();
                        }
                    });
                }
                // Kept hidden until revealRunnable reaches it last.
                suggestionViews.get(20).setVisibility(View.INVISIBLE);

                revealedCount = 0;
                // Removing any pending reveal first stops a second chain from running when the
                // question changes mid-reveal.
                handler.removeCallbacks(revealRunnable);
                handler.postDelayed(revealRunnable, 100);

                // Shuffling mixes answer and filler tokens; answerTiles keeps slot order, so
                // boosters still know each slot's correct letter.
                Collections.shuffle(suggestionTiles);

                for(int j=0; j<visibleSlotCount; j++){

                    if( answerLength < 14) {
                        suggestionViews.get(j + 7).setText(suggestionTiles.get(j).getValue());
                    } else {
                        suggestionViews.get(j).setText(suggestionTiles.get(j).getValue());
                    }
                }
            }

            titleText.setText("Pic " + (currentIndex + 1));
        }
    }

    /**
     * Shows one suggestion view every 100 ms. revealedCount runs from 0 to visibleSlotCount
     * inclusive, so short answers show views 7..20 and longer ones show 0..20, the help tile last.
     * After that, the help tile starts rotateAnimation and the chain stops.
     */
    protected Runnable revealRunnable = new Runnable() {

        @Override
        public void run() {

            if(revealedCount < visibleSlotCount + 1) {

                if(answerLength < 14) {
                    suggestionViews.get(revealedCount + 7).setVisibility(View.VISIBLE);
                } else {
                    suggestionViews.get(revealedCount).setVisibility(View.VISIBLE);
                }

                revealedCount++;
                handler.postDelayed(this, 100);
            } else {
                suggestionViews.get(20).startAnimation(rotateAnimation);
                handler.removeCallbacks(this);
            }
        }
    };

    private void loadImage(UserProfile question) {

        // Loads the question picture with placeholder and error images; a load failure clears the
        // three mission preferences.
        Picasso.with(this)
                .load(question.getImage())
                .error(R.drawable.bg_loading_failed)
                .placeholder(R.drawable.bg_loading_image)
                .into(questionImage, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {

                        prefs.setPlayMission(false);
                        prefs.setWaitPlayMission(false);
                        prefs.setLevelMission(0);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancels pending reveal steps so they stop changing views after the screen is left.
        handler.removeCallbacks(revealRunnable);
    }
}
