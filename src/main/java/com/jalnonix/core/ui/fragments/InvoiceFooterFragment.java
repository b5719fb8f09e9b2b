/*
 * Collects an invoice footer's title and description from a form, validates them and saves them
 * through `InvoiceFooterApi`. `onCreate` picks the dialog style. `onCreateView` inflates and binds
 * the views, reads the arguments and starts with an empty footer. `onViewCreated` wires the action
 * button through `setupViews`. Each click replaces `footer` with the form contents, then runs
 * `validateFooter` and `sendInvoiceFooter`, and a successful save closes the screen. `isDialog` is
 * shared state that decides the closing path: dismiss the dialog, or `closeFragment`.
 */
package com.jalnonix.core.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.invoices.footer.InvoiceFooter;
import com.jalnonix.core.api.JalnonixException;
import com.telnenix.jalnonix.alpha.R;

import app.api2.ApiCallbacks;
import app.api2.InvoiceFooterApi;

public class InvoiceFooterFragment  extends BaseFragment {

	@BindView(R.id.titulo)
	EditText title;

	@BindView(R.id.description)
	EditText description;

	@BindView(R.id.boton_accion)
	Button boton_accion;

	/**
	 * Replaced on every button click by a fresh read of the form. `onCreateView` sets an empty
	 * instance, so the field is non-null before the first click.
	 */
	private InvoiceFooter footer;

	/**
	 * Stays false until `onCreateView` reads `PARAM_IS_DIALOG`, which itself falls back to true
	 * when the argument is missing.
	 */
	private boolean isDialog = false;

	private boolean isFacturaEmitida;

	public InvoiceFooterFragment() {
		// Required empty public constructor
	}
	
	/** Valida el pie de factura */
	private boolean validateFooter() {
		// Returns false after showing an alert. A `JalnonixException` shows its own message, and
		// any other exception shows a generic one. A null footer is turned into a
		// `JalnonixException` so it takes the same alert path.
		boolean ok = true;
		try {
			if (footer == null) {
				throw new JalnonixException(getString(R.string.error_no_se_ha_podido_recibir_datos_correctamente));
			}

			footer.Validate(sContext);

		} catch(JalnonixException e) {
			ok = false;
			showAlert(getString(R.string.Atencion), e.getMessage());

		}catch (Exception e) {
			ok = false;
			showAlert(getString(R.string.Atencion), getString(R.string.error_Se_ha_producido_un_error_inesperado));
		}

		return ok;
	}

	/**
	 * Builds a new object from the current text, so an empty field gives an empty string rather
	 * than null.
	 */
	private InvoiceFooter readFooterFromForm() {
		InvoiceFooter newFooter = new InvoiceFooter();

		newFooter.setTitle(title.getText().toString());
		newFooter.setDescription(description.getText().toString());

		return newFooter;
	}

	private void setupViews() {
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
		}

		// In dialog mode the window resizes when the soft keyboard opens, instead of the keyboard
		// covering the form.
		if (isDialog) {
			getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		} else if (actionBar != null) {

			actionBar.setDisplayHomeAsUpEnabled(true);
			// Passing 0 tells the action bar to use the theme's default up indicator.
			actionBar.setHomeAsUpIndicator(0);
		}

		boton_accion.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Obtain the data from the view
				footer = readFooterFromForm();

				// `validateFooter` has already shown the alert, so the save is skipped.
				if (!validateFooter()) {
					return;
				}

				sendInvoiceFooter(footer);

			}
		});

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// `getArguments()` must be non-null here. A missing flag counts as true, and the flag only
		// chooses between the two dialog styles.
		isFacturaEmitida = getArguments().getBoolean("PARAM_IS_FOR_FACTURA_EMITIDA", true);
		if (isFacturaEmitida) {
			setStyle(STYLE_NO_TITLE, R.style.DialogFragmentStyle);
		} else {
			setStyle(STYLE_NO_TITLE, R.style.DialogFragmentStyle_scroll_fr);
		}

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
			
		rootView = inflater.inflate(R.layout.fragment_invoice_footer, container, false);
				
		sContext = getActivity().getApplicationContext();
		ButterKnife.bind(this, rootView);

		isDialog = getArguments().getBoolean("PARAM_IS_DIALOG", true);
		isFacturaEmitida = getArguments().getBoolean("PARAM_IS_FOR_FACTURA_EMITIDA", true);

		footer = new InvoiceFooter();
		if (isDialog) {
			// Removes the title bar from the dialog window. This only applies when shown as a
			// dialog, since `getDialog()` is used.
			getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		}

		return rootView;
	}

	public void sendInvoiceFooter(InvoiceFooter invoiceFooter) {

		try{

			// Every callback branch below turns the loading indicator off again.
			showLoading(true);
			InvoiceFooterApi.saveFooter(invoiceFooter, new ApiCallbacks.Callback<InvoiceFooter>() {

				@Override
				public void onSuccess(InvoiceFooter response) {

					// A null response is treated as a failure and gets the generic alert.
					if (response != null) {
						showLoading(false);
						InputMethodManager inputMethodManager= (InputMethodManager)sContext.getSystemService(Context.INPUT_METHOD_SERVICE);

						if (inputMethodManager != null) {
							// The keyboard is hidden before closing so it does not stay open over
							// the previous screen.
							inputMethodManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
						}

						if (isDialog) {
							getDialog().hide();
							dismiss();
						}
						else {
							closeFragment();
						}

					}
					else {
						showLoading(false);
						showAlert(getString(R.string.Atencion), getString(R.string.error_inesperado));
					}
				}

				@Override
				public void onFailure(Throwable error, ApiError errorApi) {
					showLoading(false);
					showAlert(getString(R.string.Atencion), getString(R.string.error_inesperado) + " " + error.getMessage());
				}
			});

		} catch (Exception e) {
			// Covers exceptions thrown while starting the request, before any callback runs.
			showAlert(getString(R.string.Atencion), getString(R.string.error_inesperado) + " " +  e.getMessage());
		}

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The loading indicator brackets the view setup.
		showLoading(true);
		setupViews();
		showLoading(false);
	}
}
