package com.renvevo.guessthekpops;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.renvevo.guessthekpops.activities.MainActivity;
import com.renvevo.guessthekpops.activities.SplashActivity;
import com.renvevo.guessthekpops.database.LevelDao;
import com.renvevo.guessthekpops.database.QuestionDao;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SplashActivityTest extends AppTestBase {

    @Test
    public void importsServedLevelsAndOpensMain() throws Exception {
        SplashActivity splash = runSplash();
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals(3, LevelDao.getInstance(RuntimeEnvironment.getApplication()).getAll().size());
        assertEquals(3, QuestionDao.getInstance(RuntimeEnvironment.getApplication()).getByLevel(2).size());
    }

    @Test
    public void secondRunStartsFresh() throws Exception {
        importsServedLevelsAndOpensMain();
    }
}
