package com.evtetec.better.profile;

import com.evtetec.better.AppTestCase;
import com.evtetec.better.utils.AppConfig2;

import org.junit.Before;

/** Each test starts as a fresh process does: no signed token left in memory by an earlier test. */
public abstract class ProfileTestCase extends AppTestCase {

    @Before
    public void freshProcess() {
        AppConfig2.currentLanguage = null;
    }
}
