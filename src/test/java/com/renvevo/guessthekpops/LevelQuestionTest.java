/*
 * Tests the level list and one level's question list. Each test first runs the splash until it
 * opens MainActivity, which fills the level and question tables. It then builds the activity under
 * test and reads its RecyclerView rows through item. next takes the activity's next started
 * intent, checks its target class and returns it so the test can read its extras.
 */
package com.renvevo.guessthekpops;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvevo.guessthekpops.activities.LevelActivity;
import com.renvevo.guessthekpops.activities.MainActivity;
import com.renvevo.guessthekpops.activities.PlayMusicActivity;
import com.renvevo.guessthekpops.activities.QuestionActivity;
import com.renvevo.guessthekpops.database.QuestionDao;
import com.renvevo.guessthekpops.models.UserProfile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LevelQuestionTest extends AppTestBase {

    private static View item(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycleview);
        // Robolectric has run no layout pass here, so the list may have no child views yet.
        // Measuring it at exactly 360×640 and laying it out makes the layout manager bind the rows
        // that fit. findViewByPosition returns null for a position that is not laid out, so only
        // rows within those 640 pixels can be reached.
        if (list.getChildCount() == 0) {
            list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 360, 640);
        }
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void firstLevelUnlockedNextLockedAndStartOpensQuestions() throws Exception {
        next(runSplash(), MainActivity.class);
        LevelActivity levels = Robolectric.buildActivity(LevelActivity.class).setup().get();
        View first = item(levels, 0);
        View second = item(levels, 1);
        // Level 1 holds 4 questions after the import and none is solved yet, hence 0/4.
        assertEquals("0/4", ((TextView) first.findViewById(R.id.myTextViewProgress)).getText().toString());
        assertEquals(View.VISIBLE, second.findViewById(R.id.myTextViewLockMessage).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.myLayoutLevelStatus).getVisibility());
        first.findViewById(R.id.myTextViewStart).performClick();
        // Levels are numbered from 1 while rows count from 0, so the first row sends LEVEL 1; the
        // default 0 would mean the extra was missing.
        assertEquals(1, next(levels, QuestionActivity.class).getIntExtra("LEVEL", 0));
    }

    @Test
    public void solvedQuestionStarredAndTapOpensQuiz() throws Exception {
        next(runSplash(), MainActivity.class);
        QuestionDao dao = QuestionDao.getInstance(RuntimeEnvironment.getApplication());
        // The row at position 1 is expected to show this question, so the index given here is one
        // more than the row's position.
        UserProfile solved = dao.findByLevelAndIndex(1, 2);
        solved.setPassed(true);
        dao.save(solved);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionActivity.class).putExtra("LEVEL", 1);
        QuestionActivity questions = Robolectric.buildActivity(QuestionActivity.class, intent).setup().get();
        assertEquals(R.drawable.star_grey, star(item(questions, 0)));
        assertEquals(R.drawable.star_yellow, star(item(questions, 1)));
        item(questions, 1).findViewById(R.id.myLayoutRoot).performClick();
        Intent quiz = next(questions, PlayMusicActivity.class);
        assertEquals(1, quiz.getIntExtra("LEVEL", 0));
        assertEquals(1, quiz.getIntExtra("QUESTION", -1));
    }

    /**
     * Tells the stars apart by the drawable resource each was created from, read from
     * Robolectric's drawable shadow, instead of comparing pixels.
     */
    private static int star(View item) {
        return shadowOf(((ImageView) item.findViewById(R.id.myImageViewStar)).getDrawable()).getCreatedFromResId();
    }
}
