package com.jalnonix.core;

import com.jalnonix.core.ui.activities.MainActivity;
import com.telnenix.jalnonix.alpha.R;

import org.junit.Test;

public class SignInTest extends AppTest {

    @Test
    public void signInWithPasswordOpensMainScreen() {
        MainActivity main = signIn();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.main_content) != null);
    }
}
