/*
 * Shows the privacy policy as formatted text and records acceptance when its button is pressed.
 * onCreate fills a string resource with the web string twice and the commercial name once, then
 * renders it as HTML through formatHtml. attachBaseContext wraps the context with the saved
 * language, so these strings resolve in that language.
 */
package com.jalnonix.core.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.telnenix.jalnonix.alpha.R
import app.support.LocaleUtils
import app.support.PrivacyChecker

class PrivacyPoliticActivity : androidx.appcompat.app.AppCompatActivity() {

    companion object PrivacyPoliticIntentFactory {

        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, PrivacyPoliticActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_politic)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.title = getString(R.string.politica_privacidad)
        // Only this button records acceptance; leaving the screen any other way records nothing
        // here.
        findViewById<Button>(R.id.button_aceptar)!!.setOnClickListener {
            PrivacyChecker.setPolicyAccepted(this)
            finish()
        }
        val textViewPrivacyPolitic = findViewById<TextView>(R.id.textViewPrivacyPolitic)!!
        val politicaPrivacidadWeb = getString(R.string.politica_privacidad_web)
        val nombreComercialPrivacidadPolitic = getString(R.string.politica_privacidad_nombre_comercial)
        val privacyText = resources.getString(R.string.politica_privacidad_obligatory,
                politicaPrivacidadWeb,
                nombreComercialPrivacidadPolitic,
                politicaPrivacidadWeb)
        textViewPrivacyPolitic.text = formatHtml(privacyText)
    }

    fun formatHtml(text: String): Spanned {
        // From API 24, the mode flag picks compact rendering, where blocks are separated by single
        // line breaks. Older versions use the deprecated one-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT)
        } else {
            @Suppress("DEPRECATION")
            return Html.fromHtml(text)
        }

    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(LocaleUtils.wrapWithSavedLanguage(base))
    }
}
