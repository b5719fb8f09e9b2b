/*
 * Screen for creating, copying or editing a delivery note, and the view half of a view/presenter
 * pair with EditDeliveryNoteController. The mode, copy flag, optional estimate and optional note
 * come from intent extras, or from the saved-state bundle after recreation. They are handed to the
 * presenter before its onStart. Taps and form input are forwarded to the presenter, which calls
 * back the DeliveryNoteView methods to fill fields, lists and dialogs. Client selection, client
 * editing and line editing run in child activities, and their results come back through
 * onActivityResult, keyed by request code. A successful save returns the note as this activity's
 * result and can open the detail screen.
 */
package com.jalnonix.core.ui.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.adapter.LanguageCultureAdapter;
import app.adapter.NumericFormatAdapter;
import app.adapter.RetentionTypeAdapter;
import app.adapter.SerieAdapter;
import app.adapter.TagAdapter;
import app.presenter.EditDeliveryNoteController;
import ui.DialogUtils;
import app.ui.contract.DeliveryNoteView;
import app.ui.contract.InvoiceFormView2;
import dialogs.DatePickerDialogFragment;
import listeners.BienTypeListener;

import com.jalnonix.core.adapters.InvoiceFooterListAdapter;
import com.jalnonix.core.adapters.InvoiceLineAdapter;
import com.jalnonix.core.adapters.InvoiceLineTouchCallback;
import com.jalnonix.core.adapters.TagsAdapter;
import com.jalnonix.core.api.models.ApiErrorExtraErrors;
import com.jalnonix.core.api.models.configuration.Serie;
import com.jalnonix.core.api.models.configuration.StockControlConfiguration;
import com.jalnonix.core.api.models.cultures.LanguageCultures;
import com.jalnonix.core.api.models.cultures.NumericFormatCultures;
import com.jalnonix.core.api.models.deliverynote.DeliveryNote;
import com.jalnonix.core.api.models.entity.Entity;
import com.jalnonix.core.api.models.estimate.Estimate;
import com.jalnonix.core.api.models.invoices.Line;
import com.jalnonix.core.api.models.invoices.footer.InvoiceFooter;
import com.jalnonix.core.api.models.tags.Tag;
import com.jalnonix.core.api.models.user.RetentionType;
import com.jalnonix.core.ui.views.InvoiceTotalView;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.material.textfield.TextInputLayout;
import com.telnenix.jalnonix.alpha.R;

import java.util.List;

import logging.Logger2;

/**
 * Besides acting as the presenter's view, it listens for line row actions from InvoiceLineAdapter
 * and for tag-chip deletes, and forwards both to the presenter.
 */
public class CreateEditDeliveryNoteActivity extends CoreBaseActivity implements DeliveryNoteView, BienTypeListener, InvoiceLineAdapter.LineActionListener {

    /**
     * The three request codes are distinct so onActivityResult can tell the client selector, the
     * client editor and the line editor apart.
     */
    private static final int REQUEST_SELECT_CLIENT = 4000;

    private static final int REQUEST_CREATE_EDIT_CLIENT = 4001;

    private static final int REQUEST_CREATE_EDIT_CONCEPT = 4002;

    /**
     * MODE_EDIT makes readExtras demand a note extra; any other mode value is handled like create,
     * both in readExtras and in the onResume title.
     */
    private static final int MODE_CREATE = 1;

    private static final int MODE_EDIT = 2;

    /**
     * The same keys serve three uses: the launching intents, the saved-state bundle written in
     * onSaveInstanceState, and, for EXTRA_DELIVERY_NOTE, the result intent read by
     * getDeliveryNoteFromIntent.
     */
    private static final String EXTRA_MODE = "extra:mode";

    private static final String EXTRA_DELIVERY_NOTE = "extra:deliverynote";

    private static final String EXTRA_ESTIMATE = "extra:estimate";

    private static final String EXTRA_IS_CREATE_BY_COPY = "extra:is_create_by_copy";

    private static final String EXTRA_SHOW_VIEW = "extra:showViewDeliveryNote";
    /**
     * Modo en que se abre la actividad. Varia entre "Crear" y "Editar albarán"
     */
    private int mode;
    /**
     * Modo en que se abre la actividad, varia entre Crear albarán y copiar albarán
     */
    private boolean createByCopy = false;

    /**
     * When true, onDeliveryNoteSaved opens the detail screen after finishing. It is set from
     * EXTRA_SHOW_VIEW and can be overridden by navigateToDetail or navigateToList.
     */
    private boolean showViewDeliveryNote = false;

    /**
     * Posición dentro de la lista de la linea que se está editando
     */
    private int editingLinePosition;

    /**
     * Bundle key for editingLinePosition, so a line-editor result that arrives after recreation
     * still targets the row that was tapped.
     */
    private final String KEY_POSITION = "KEY_POSITION_LINE_EDITING";

    /**
     * Only filled in create mode when EXTRA_ESTIMATE is present; otherwise it stays null and is
     * still passed to presenter.loadFromEstimate.
     */
    private

    // presupuesto del cual hay que generar el albaran
    Estimate estimate;
    /**
     * The single dialog this class tracks: the footer list or the create-footer form.
     * dismissDialog closes it before a new one replaces it and on destroy; the series, retention
     * and discount dialogs are not kept here.
     */
    private Dialog dialog;

    /**
     * Created in the initializer and never reassigned in this class, so it exists from the first
     * lifecycle call.
     */
    private EditDeliveryNoteController presenter = new EditDeliveryNoteController();

    /**
     * Stays null until showSeries receives a list; until then openSeriesDialog does nothing.
     */
    private SerieAdapter seriesAdapter = null;

    @BindView( R.id.toolbar )
    Toolbar toolbar;

    @BindView( R.id.deliveryNoteDateEditText )
    EditText deliveryNoteDateEditText;

    @BindView( R.id.deliveryNoteDateTextInputLayout )
    TextInputLayout deliveryNoteDateTextInputLayout;

    @BindView( R.id.deliveryNoteNumberEditText )
    EditText deliveryNoteNumberEditText;

    /**
     * Receives the footer title through setFooterTitle.
     */
    @BindView( R.id.etReference )
    EditText deliveryNoteFooterEditText;

    /**
     * Footer body; its text is read and line-break-normalized in onSaveClicked.
     */
    @BindView( R.id.deliveryNoteFooterEditText )
    EditText deliveryNoteFooterContentEditText;

    @BindView( R.id.deliveryNoteNumberTextInputLayout )
    TextInputLayout deliveryNoteNumberTextInputLayout;

    @BindView( R.id.deliveryNoteClientEditText )
    EditText deliveryNoteClientEditText;

    @BindView( R.id.deliveryNoteClientTextInputLayout )
    TextInputLayout deliveryNoteClientTextInputLayout;

    @BindView( R.id.deliveryNoteNumberRefresh )
    AppCompatImageView deliveryNoteNumberRefresh;

    @BindView( R.id.deliveryNoteLinesRecyclerView )
    RecyclerView deliveryNoteLinesRecyclerView;

    @BindView( R.id.deliveryNoteTotalView )
    InvoiceTotalView deliveryNoteTotalView;

    @BindView( R.id.deliveryNoteHasNoConceptsTextView )
    TextView deliveryNoteHasNoConceptsTextView;

    @BindView( R.id.globalScrollView )
    ScrollView globalScrollView;

    @BindView( R.id.etNotes )
    EditText deliveryNoteNotesEditText;

    @BindView( R.id.spinnerFormatNumericCultures )
    Spinner spinnerFormatNumericCultures;

    @BindView( R.id.spinnerLanguageCultures )
    Spinner spinnerLanguageCultures;

    @BindView( R.id.otrasOpcionesCardView )
    CardView otrasOpcionesCardView;

    @BindView( R.id.otrasOpcionesArrowImageView )
    ImageView otrasOpcionesArrowImageView;

    @BindView( R.id.otrasOpcionesDivider )
    View otrasOpcionesDivider;

    @BindView( R.id.autoCompleteTextViewTag )
    AutoCompleteTextView autoCompleteTextViewTag;

    @BindView( R.id.recyclerViewTags )
    RecyclerView recyclerViewTags;

    @BindView( R.id.button_add_concept )
    Button button_add_concept;

    @BindView( R.id.etRetencion )
    EditText retencionEditText;

    @BindView( R.id.tilTipoRetencion )
    TextInputLayout retencionTextInputLayout;

    @BindView( R.id.serieName )
    TextView serieName;

    @BindView( R.id.serieMask )
    TextView serieMask;

    /**
     * Create mode with no note or estimate; the flag decides whether the saved note opens in the
     * detail screen.
     */
    public static Intent createIntent( Context context, boolean showViewDeliveryNote ) {
        Intent intent = new Intent( context, CreateEditDeliveryNoteActivity.class );
        intent.putExtra( EXTRA_MODE, MODE_CREATE );
        intent.putExtra( EXTRA_IS_CREATE_BY_COPY, false );
        intent.putExtra( EXTRA_SHOW_VIEW, showViewDeliveryNote );
        return intent;
    }

    /**
     * Edit mode carrying the note. No show-view extra is written, so the flag keeps its false
     * default unless the presenter calls navigateToDetail.
     */
    public static Intent editIntent( Context context, DeliveryNote deliveryNote ) {
        Intent intent = new Intent( context, CreateEditDeliveryNoteActivity.class );
        intent.putExtra( EXTRA_MODE, MODE_EDIT );
        intent.putExtra( EXTRA_DELIVERY_NOTE, deliveryNote );
        intent.putExtra( EXTRA_IS_CREATE_BY_COPY, false );
        return intent;
    }

    /**
     * Builds the intent used to open this activity to create a copy of a delivery note
     *
     * @param context    context
     * @param deliveryNote delivery note to copy
     * @return build intent
     */
    public static Intent createCopyIntent( Context context, DeliveryNote deliveryNote ) {
        // Built on top of the edit intent, so mode stays MODE_EDIT and the note extra is present;
        // only the copy flag marks a copy, and onResume shows the create title for it.
        Intent intent = editIntent( context, deliveryNote );
        intent.putExtra( EXTRA_IS_CREATE_BY_COPY, true );
        return intent;
    }

    /**
     * Create mode seeded from an estimate; readExtras reads EXTRA_ESTIMATE only when the mode is
     * not MODE_EDIT.
     */
    public static Intent createFromEstimateIntent( Context context, Estimate estimate ) {
        Intent intent = new Intent( context, CreateEditDeliveryNoteActivity.class );
        intent.putExtra( EXTRA_ESTIMATE, estimate );
        intent.putExtra( EXTRA_MODE, MODE_CREATE );
        intent.putExtra( EXTRA_IS_CREATE_BY_COPY, false );
        return intent;
    }

    /**
     * Reads the note this activity returns on a successful save. It returns null for a null
     * intent, missing or empty extras, a missing key, or a value that is not a DeliveryNote.
     */
    public static DeliveryNote getDeliveryNoteFromIntent( Intent data ) {
        if ( data == null ) {
            return null;
        } else {
            Bundle extras = data.getExtras();
            if ( extras == null || extras.isEmpty() || !extras.containsKey( EXTRA_DELIVERY_NOTE ) ) {
                return null;
            } else {
                Object object = extras.getSerializable( EXTRA_DELIVERY_NOTE );
                if ( object instanceof DeliveryNote ) {
                    return ( DeliveryNote ) object;
                } else {
                    return null;
                }
            }
        }
    }

    /**
     * The tapped item is taken from the autocomplete's own adapter at that position. The cast
     * relies on the adapter holding Tag items, as the TagAdapter installed by setupTagAdapter
     * does.
     */
    private void onTagItemSelected( AdapterView parent, View view, int position, long id ) {
        if ( presenter != null ) {
            Tag tag = ( Tag ) autoCompleteTextViewTag.getAdapter().getItem( position );
            presenter.selectTag( tag );
        }
    }

    /**
     * The discount shown in the dialog is the one applied to the lines.
     */
    private void onRefreshDiscountConfirmed( double totalDiscount, DialogInterface dialogInterface, int witch ) {
        if ( presenter != null ) {
            presenter.applyLinesDiscount( totalDiscount );
        }
    }

    /**
     * Clears the showing flag that showDiscountRefreshDialog set on the presenter, then closes the
     * dialog.
     */
    private void onRefreshDiscountCancelled( DialogInterface dialogInterface, int witch ) {
        if ( presenter != null ) {
            presenter.setShowingLinesDiscount( false );
        }
        dialogInterface.dismiss();
    }

    /**
     * Reads the extras of the intent and stores their values in the class
     *
     * @param args bundle extras
     */
    private void readExtras( Bundle args ) {
        // A missing bundle means the activity was launched without one of the intent builders, so
        // it fails fast instead of running with no mode.
        if ( args == null ) {
            throw new IllegalStateException(
                    "CreateEditDeliveryNoteActivity cannot be started without extras! Use one of the buildIntent methods" );
        }

        if ( !args.containsKey( EXTRA_MODE ) ) {
            throw new IllegalStateException( "CreateEditDeliveryNoteActivity must be started with the EXTRA_MODE extra" );
        } else {
            mode = args.getInt( EXTRA_MODE );

            // when editing, a delivery note must come; otherwise an estimate may come or not
            if ( mode == MODE_EDIT ) {
                if ( !args.containsKey( EXTRA_DELIVERY_NOTE ) ) {
                    throw new IllegalStateException(
                            "If CreateEditDeliveryNoteActivity is started with the EXTRA_MODE set to MODE_EDIT, it must also be "
                                    + "started with a non-null delivery note with the EXTRA_DELIVERY_NOTE key" );
                }
            } else {
                // An estimate extra is looked at only outside edit mode; in edit mode it is
                // ignored.
                if ( args.containsKey( EXTRA_ESTIMATE ) ) {
                    estimate = ( Estimate ) args.getSerializable( EXTRA_ESTIMATE );
                }
            }
        }

        // When the key is absent, the field keeps its false default.
        if ( args.containsKey( EXTRA_IS_CREATE_BY_COPY ) ) {
            createByCopy = args.getBoolean( EXTRA_IS_CREATE_BY_COPY );
        }

        if ( args.containsKey( EXTRA_SHOW_VIEW ) ) {
            showViewDeliveryNote = args.getBoolean( EXTRA_SHOW_VIEW, false );
        }

        // Any note present is given to the presenter. This covers edit and copy intents, and a
        // recreated activity, because onSaveInstanceState writes the presenter's note under this
        // key. A stored null is skipped by the check below.
        if ( args.containsKey( EXTRA_DELIVERY_NOTE ) && presenter != null ) {
            DeliveryNote dn = ( DeliveryNote ) args.getSerializable( EXTRA_DELIVERY_NOTE );
            if ( dn != null ) {
                presenter.setDeliveryNote( dn );
            }
        }
    }

    /**
     * Scrolls so the view's top lines up with the scroll view's top. The target is current scroll
     * plus the gap between their window positions. Example: scrollY 300, view at window y 900,
     * scroll view at 100 gives smoothScrollTo(0, 1100).
     */
    private void scrollToView( View view ) {
        int[] location = new int[2];
        int[] scrollLocation = new int[2];
        view.getLocationInWindow( location );
        globalScrollView.getLocationInWindow( scrollLocation );
        globalScrollView.smoothScrollTo( 0, globalScrollView.getScrollY() + location[ 1 ] - scrollLocation[ 1 ] );
    }

    /**
     * Called once from showTags, before the tags adapter is set, so the chips are laid out by a
     * FlexboxLayoutManager built from the RecyclerView's context.
     */
    private void setupTagsLayoutManager() {
        final FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager( recyclerViewTags.getContext() );
        flexboxLayoutManager.setFlexDirection( 0 );
        flexboxLayoutManager.setJustifyContent( 0 );
        recyclerViewTags.setLayoutManager( flexboxLayoutManager );
    }

    /**
     * Row gestures are handled by InvoiceLineTouchCallback over the given adapter. showLines calls
     * this only when it first creates the adapter, so a single helper is attached.
     */
    private void attachLineTouchHelper( InvoiceLineAdapter adapter ) {

        InvoiceLineTouchCallback myTouchCallback = new InvoiceLineTouchCallback( adapter );
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper( myTouchCallback );

        itemTouchHelper.attachToRecyclerView( deliveryNoteLinesRecyclerView );
    }

    @Override
    public void showNoFootersDialog() {
        DialogUtils.showInfoDialog( R.string.Pie_de_albaran, R.string.No_tienes_pies_de_albaran, this );
    }

    @Override
    public void clearTagInput() {
        autoCompleteTextViewTag.setText( "" );
    }

    /**
     * The dialog cannot be cancelled, so only Yes or No closes it. The presenter is told it is
     * showing right after show, and the No path clears that again.
     */
    @Override
    public void showDiscountRefreshDialog( double totalDiscount ) {
        AlertDialog dialog = new AlertDialog.Builder( this ).setTitle( R.string.Atencion )
                                                .setCancelable( false )
                                                .setMessage( String.format( getString( R.string.Refrescar_descuento_dialog_XXX ), totalDiscount ) )
                                                .setPositiveButton( R.string.Si,
                                                        ( dialogInterface, which ) -> onRefreshDiscountConfirmed( totalDiscount, dialogInterface, which ) )
                                                .setNegativeButton( R.string.No,
                                                        ( dialogInterface, which ) -> onRefreshDiscountCancelled( dialogInterface, which ) )
                                                .create();

        dialog.show();
        if ( presenter != null ) {
            presenter.setShowingLinesDiscount( true );
        }
    }

    @Override
    public void onLanguagePositionChanged( int index ) {
        if ( presenter != null ) {
            presenter.removeTag( index );
        }
    }

    @OnClick( R.id.layout_otras_opciones )
    void onOtrasOpcionesTitleClicked() {
        toggleCardView( otrasOpcionesArrowImageView, otrasOpcionesDivider, otrasOpcionesCardView );
    }

    /**
     * Any running arrow animation is cleared, then the arrow is set to a fixed start and rotated
     * 180 degrees over 200 ms. Collapsing sets 180 and rotates by -180, ending at 0; expanding
     * sets 0 and rotates by 180, ending at 180. Repeated taps therefore never accumulate rotation.
     */
    private void toggleCardView( ImageView otrasOpcionesArrowImageView, View otrasOpcionesDivider, CardView otrasOpcionesCardView ) {

        otrasOpcionesArrowImageView.clearAnimation();
        otrasOpcionesArrowImageView.setAnimation( null );
        float y = 180;
        if ( otrasOpcionesCardView.getVisibility() == View.VISIBLE ) {
            otrasOpcionesCardView.setVisibility( View.GONE );
            otrasOpcionesDivider.setVisibility( View.VISIBLE );
            otrasOpcionesArrowImageView.setRotation( 180 );
            y = -180;
        } else {
            otrasOpcionesCardView.setVisibility( View.VISIBLE );
            otrasOpcionesDivider.setVisibility( View.GONE );
            otrasOpcionesArrowImageView.setRotation( 0 );
        }

        otrasOpcionesArrowImageView.animate().rotationBy( y ).setDuration( 200 ).start();
    }

    /**
     * The text is returned untrimmed; callers trim when they need to.
     */
    private String getText( EditText editText ) {
        return editText.getText().toString();
    }

    /**
     * The order matters. Views are bound before the presenter starts, so callbacks during onStart
     * find them. setView and setContext come before readExtras because readExtras already calls
     * presenter.setDeliveryNote. Mode, estimate and copy flag are all set before
     * presenter.onStart.
     */
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_create_edit_delivery_note );
        ButterKnife.bind( this );
        setSupportActionBar( toolbar );

        presenter.setView( this );
        presenter.setContext( this );

        // After recreation the saved bundle is read instead of the intent, since
        // onSaveInstanceState writes the same keys. The estimate and show-view flag are not among
        // them.
        Bundle args = savedInstanceState == null ? getIntent().getExtras() : savedInstanceState;
        readExtras( args );
        presenter.setMode( mode );
        presenter.loadFromEstimate( estimate );
        presenter.setCopyMode( createByCopy );

        presenter.onStart();

        // Leaving by back or the home button without saving reports RESULT_CANCELED; only
        // onDeliveryNoteSaved replaces it.
        setResult( RESULT_CANCELED );
        autoCompleteTextViewTag.setOnItemClickListener( ( parent, view, position, id ) -> onTagItemSelected( parent, view, position, id ) );

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled( true );
    }

    @Override
    protected void onDestroy() {
        // The presenter is released and the tracked dialog is closed, so no dialog stays attached
        // to a destroyed window.
        super.onDestroy();
        if ( presenter != null ) {
            presenter.onDestroy();
        }
        dismissDialog();
    }

    private void dismissDialog() {
        // The field is cleared even when the dialog was not showing, so the next dialog starts
        // from null.
        if ( dialog != null && dialog.isShowing() ) {
            dialog.dismiss();
        }
        dialog = null;
    }

    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {

        int itemId = item.getItemId();
        // The toolbar's up arrow just finishes, leaving the result as RESULT_CANCELED.
        if ( itemId == android.R.id.home ) {
            finish();
        }

        return super.onOptionsItemSelected( item );
    }

    @Override
    protected void onRestoreInstanceState( Bundle savedInstanceState ) {
        // Android calls this after onCreate and onStart. So presenter.restoreState runs after
        // presenter.onStart has already run with the restored extras.
        super.onRestoreInstanceState( savedInstanceState );

        if ( savedInstanceState != null ) {
            // Restored here, before onActivityResult, which Android delivers after this call and
            // before onResume, so a pending line-editor result uses the right row.
            this.editingLinePosition = savedInstanceState.getInt( KEY_POSITION );
            if ( presenter != null ) {
                presenter.restoreState( savedInstanceState );
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if ( actionBar != null ) {
            // A copy carries MODE_EDIT, so the second check puts the create title back for copies.
            if ( mode == MODE_CREATE ) {
                actionBar.setTitle( R.string.Crear_albaran );
            } else {
                actionBar.setTitle( R.string.Editar_albaran );
            }

            if ( createByCopy ) {
                actionBar.setTitle( R.string.Crear_albaran );
            }
        }

        // With nested scrolling off, the lines list scrolls together with the outer ScrollView.
        ViewCompat.setNestedScrollingEnabled( deliveryNoteLinesRecyclerView, false );
    }

    @Override
    protected void onSaveInstanceState( Bundle outState ) {
        super.onSaveInstanceState( outState );

        // Only the mode, the copy flag, the note, the editing position and the presenter's own
        // state are written. The estimate and the show-view flag are not written, so on recreation
        // they keep their field defaults.
        outState.putInt( EXTRA_MODE, mode );
        outState.putBoolean( EXTRA_IS_CREATE_BY_COPY, createByCopy );
        // The presenter's current note, including unsaved changes it holds, is what readExtras
        // hands back to it after recreation.
        outState.putSerializable( EXTRA_DELIVERY_NOTE, presenter.getDeliveryNote() );

        outState.putInt( KEY_POSITION, this.editingLinePosition );

        if ( presenter != null ) {
            presenter.saveState( outState );
        }
    }

    //region VIEW EVENTS

    @OnClick( R.id.deliveryNoteDateEditText )
    void onDeliveryNoteDateClick() {
        // The presenter calls back showDatePicker with its own listener, which seeds the picker
        // from the date field's current text.
        presenter.showDatePicker();
    }

    @OnClick( R.id.deliveryNoteDateTodayImageView )
    void onDeliveryNoteDateTodayClicked() {
        presenter.setToday();
    }

    @OnClick( R.id.deliveryNoteNumberRefresh )
    void onRefreshDeliveryNoteNumberClick() {
        // The refresh icon is shown or hidden by the presenter through setNumberRefreshVisible.
        presenter.loadDocumentNumber();
    }

    @OnClick( R.id.retentionIconRelativeLayout )
    void onRetentionClicked() {
        presenter.loadRetentionTypes();
    }

    @OnClick( R.id.deliveryNoteSelectFooterIconRelativeLayout )
    void onSelectFooterClicked() {
        presenter.loadFooters();
    }

    @OnClick( R.id.deliveryNoteCreateFooterIconRelativeLayout )
    void onCreateFooterClicked() {
        presenter.showFooterDialog();
    }

    @OnClick( R.id.button_add_concept )
    void onAddConceptClicked() {

        if ( presenter != null ) {
            // Stock create/edit is true only when a stock configuration exists and its
            // delivery-note type is Create_edit. The editor also gets the presenter's current
            // discount percentage for the new line.
            boolean createEdit = presenter.getStockControlConfiguration() != null && presenter.getStockControlConfiguration().getDeliveryNoteStockControlType() == StockControlConfiguration.AllDeliveryNotesStockControlTypes.Create_edit;
            final Intent createIntent = ContabilidadEditDocumentLineActivity.createIntent(
                    this,
                    presenter.getDiscountPercentage(),
                    createEdit,
                    2
            );
            // The new line returns through onActivityResult with RESULT_ADD and is appended by the
            // presenter.
            startActivityForResult( createIntent, REQUEST_CREATE_EDIT_CONCEPT );
        }
    }

    @OnClick( R.id.deliveryNoteSelectClientIconRelativeLayout )
    void onSelectClientClicked() {
        // The client error set by showClientError is cleared before the picker opens.
        deliveryNoteClientTextInputLayout.setError( null );
        deliveryNoteClientTextInputLayout.setErrorEnabled( false );
        presenter.openCustomerPicker();
    }

    @OnClick( R.id.deliveryNoteSaveButton )
    void onSaveClicked() {
        // An empty trimmed number stops the save locally with an inline error. Footer breaks are
        // first reduced to \n, then expanded to \r\n, so existing CRLF pairs are not doubled.
        // Example: "a\r\nb\nc" becomes "a\nb\nc", then "a\r\nb\r\nc". Notes are sent exactly as
        // typed.
        String number = getText( deliveryNoteNumberEditText ).trim();
        // line breaks are sent as CRLF
        String footer = getText( deliveryNoteFooterContentEditText ).replace( "\r\n", "\n" ).replace( "\n", "\r\n" );
        String notes = getText( deliveryNoteNotesEditText );
        if ( number.isEmpty() ) {
            scrollToView( deliveryNoteNumberTextInputLayout );
            deliveryNoteNumberTextInputLayout.setError( getString( R.string.error_debes_introducir_un_numero ) );
            return;
        }

        // Only the number is checked here; everything else in the form is left to the presenter's
        // saveDocument.
        presenter.saveDocument( number, footer, notes );
    }

    @OnClick( R.id.ibSerie )
    public void openSeriesDialog() {
        // No series have been loaded yet, so there is nothing to choose from.
        if ( seriesAdapter == null ) {
            return;
        }

        final String title = getString( R.string.Accounting_Selecciona_una_serie );
        new AlertDialog.Builder( this ).setTitle( title )
                           .setAdapter( seriesAdapter, new DialogInterface.OnClickListener() {

                               @Override
                               public void onClick( DialogInterface dialog, int which ) {
                                   // The adapter is the one the list shows, so the tapped index
                                   // maps straight to its serie.
                                   final Serie serie = seriesAdapter.getItem( which );
                                   presenter.setSelectedSerie( serie );
                               }
                           } )
                           .create()
                           .show();
    }
    //endregion

    //region DeliveryNoteView METHOD OVERRIDES

    @Override
    public void setupTagAdapter() {
        // Installed once; later calls keep the existing adapter and its state.
        if ( autoCompleteTextViewTag.getAdapter() == null ) {
            autoCompleteTextViewTag.setAdapter( new TagAdapter( this ) );
        }
    }

    @Override
    public void setClientName( String name ) {
        // Both errors set by showClientError are cleared once a client name arrives.
        deliveryNoteClientEditText.setText( name );
        deliveryNoteClientTextInputLayout.setError( null );
        deliveryNoteClientEditText.setError( null );
    }

    @Override
    public void setLanguageCultures( List< LanguageCultures > cultures ) {
        // The adapter and listener are installed only on the first call; later lists are ignored.
        // A programmatic setSelection to a different position, as in setLanguageSelection, also
        // reaches this listener.
        if ( spinnerLanguageCultures.getAdapter() == null ) {
            spinnerLanguageCultures.setAdapter( new LanguageCultureAdapter( this, cultures ) );
            spinnerLanguageCultures.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected( AdapterView< ? > adapterView, View view, int i, long l ) {
                    if ( presenter != null ) {
                        presenter.onCultureSelected( i );
                    }
                }

                @Override
                public void onNothingSelected( AdapterView< ? > adapterView ) {

                }
            } );
        }
    }

    @Override
    public void setNumericFormatCultures( List< NumericFormatCultures > cultures ) {
        // On the first call the adapter is created, then the presenter selects the current
        // culture. Later calls replace the adapter's formats in place and report index 0 to the
        // presenter directly, without moving the spinner.
        if ( spinnerFormatNumericCultures.getAdapter() == null ) {
            spinnerFormatNumericCultures.setAdapter( new NumericFormatAdapter( this, cultures ) );
            spinnerFormatNumericCultures.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected( AdapterView< ? > adapterView, View view, int i, long l ) {
                    if ( presenter != null ) {
                        presenter.onNumericFormatSelected( i );
                    }
                }

                @Override
                public void onNothingSelected( AdapterView< ? > adapterView ) {

                }
            } );

            if ( presenter != null ) {
                presenter.selectCurrentCulture();
            }
        } else if ( spinnerFormatNumericCultures.getAdapter() instanceof NumericFormatAdapter ) {
            NumericFormatAdapter adapter = ( NumericFormatAdapter ) spinnerFormatNumericCultures.getAdapter();
            adapter.setFormats( cultures );
            adapter.notifyDataSetChanged();
            if ( presenter != null ) {
                presenter.onNumericFormatSelected( 0 );
            }
        }
    }

    @Override
    public NumericFormatAdapter getNumericFormatAdapter() {
        // Returns null until setNumericFormatCultures has installed the adapter.
        if ( spinnerFormatNumericCultures.getAdapter() == null ||
             !( spinnerFormatNumericCultures.getAdapter() instanceof NumericFormatAdapter ) ) {
            return null;
        }
        return ( NumericFormatAdapter ) spinnerFormatNumericCultures.getAdapter();
    }

    @Override
    public void setLanguageSelection( int position ) {
        // -1 stands for no matching culture, and then the current selection is left alone.
        if ( position != -1 ) {
            spinnerLanguageCultures.setSelection( position );
        }
    }

    @Override
    public void setNumericFormatSelection( int position ) {
        if ( position != -1 ) {
            spinnerFormatNumericCultures.setSelection( position );
        }
    }

    @Override
    public void setNotes( String notes ) {
        deliveryNoteNotesEditText.setText( notes );
    }

    @Override
    public void showMessage( String message ) {
        // The message is parsed as HTML, so markup in it is rendered rather than shown as text.
        Spanned htmlInfo = Html.fromHtml( ( message ) );
        DialogUtils.showHtmlDialog( getString( R.string.Atencion ), htmlInfo, this );
    }

    @Override
    public void showFooters( List< InvoiceFooter > footers ) {
        // Any tracked dialog is closed first, so only one footer dialog is tracked at a time.
        dismissDialog();
        final InvoiceFooterListAdapter adapter = new InvoiceFooterListAdapter( this, footers );
        dialog = new AlertDialog.Builder( this ).setTitle( R.string.Pie_de_albaran )
                                    .setAdapter( adapter, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick( DialogInterface dialogInterface, int i ) {
                                            // The adapter is built from the same list, so the
                                            // tapped index selects the matching footer.
                                            presenter.applyFooter( footers.get( i ) );
                                        }
                                    } )
                                    .setCancelable( true )
                                    .create();
        dialog.show();
    }

    @Override
    public void setFooterTitle( String name ) {
        deliveryNoteFooterEditText.setText( name );
    }

    @Override
    public void setFooterContent( String content ) {
        deliveryNoteFooterContentEditText.setText( content );
    }

    @Override
    public void showRetentionPicker( List< RetentionType > retentions, String retentionDefaultName ) {
        // The user's retention name goes to the adapter along with the list; the default name only
        // builds the title.
        final String retentionName = getCurrentUser().getRetentionName();

        final RetentionTypeAdapter adapter = new RetentionTypeAdapter( this, retentions, retentionName );
        String title = getString( R.string.Seleccionar_generico ) + " " + retentionDefaultName;
        new AlertDialog.Builder( this ).setTitle( title )
                           .setAdapter( adapter, new DialogInterface.OnClickListener() {

                               @Override
                               public void onClick( DialogInterface dialog, int which ) {
                                   final RetentionType type = adapter.getItem( which );
                                   // The adapter can hand back null. That is logged as no
                                   // retention and still passed to setRetention, so the presenter
                                   // can clear it.
                                   if ( type == null ) {
                                       Logger2.d( "Selected NO RETENTION" );
                                   } else {
                                       Logger2.d( "Selected retention type [%s]", type );
                                   }
                                   presenter.setRetention( type );
                               }
                           } )
                           .create()
                           .show();
    }

    @Override
    public void showRetention( RetentionType retention ) {
        // A null retention shows the "no retention" text built from the profile's retention name;
        // the exact value "Retención" is swapped for the localized string. Otherwise the text is
        // the formatted percent plus "%", a dash and the name, e.g. "15% - <name>" when
        // formatNumber yields "15".
        if ( retention == null ) {
            final String retentionName = getCurrentUser().getProfile().getRetentionName();
            String actualRetentionName;
            if ( "Retención".equals( retentionName ) ) {
                actualRetentionName = getString( R.string.Retencion );
            } else {
                actualRetentionName = retentionName;
            }
            final String value = String.format( getString( R.string.Sin_retencion ), actualRetentionName );
            retencionEditText.setText( value );
        } else {
            final String value = String.format( "%s - %s", DialogUtils.formatNumber( retention.getPercent().doubleValue() ) + "%",
                    retention.getName() );
            retencionEditText.setText( value );
        }
    }

    @Override
    public void showCreateFooterDialog( final InvoiceFormView2.ConfirmCallback callback ) {
        // The form is tracked in the field, so showFooters, showUnexpectedError or destroy can
        // close it.
        dismissDialog();
        View view = getLayoutInflater().inflate( R.layout.view_create_invoice_footer, null, false );

        final TextInputLayout titleLayout = view.findViewById( R.id.til_footer_title );
        final EditText titleEditText = view.findViewById( R.id.et_footer_title );

        final TextInputLayout contentLayout = view.findViewById( R.id.til_footer_content );
        final EditText contentEditText = view.findViewById( R.id.et_footer_content );


        // Typing in either field clears that field's error, so a rejected save stops showing once
        // the user corrects it.
        titleEditText.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged( CharSequence charSequence, int i, int i1, int i2 ) {

            }

            @Override
            public void onTextChanged( CharSequence charSequence, int i, int i1, int i2 ) {
                titleLayout.setError( null );
            }

            @Override
            public void afterTextChanged( Editable editable ) {

            }
        } );

        contentEditText.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged( CharSequence charSequence, int i, int i1, int i2 ) {

            }

            @Override
            public void onTextChanged( CharSequence charSequence, int i, int i1, int i2 ) {
                contentLayout.setError( null );
            }

            @Override
            public void afterTextChanged( Editable editable ) {

            }
        } );

        // The buttons get null listeners here and real ones after show. That way a failed check
        // does not close the dialog; closing is left to the callback's side.
        AlertDialog rawAlertDialog = new AlertDialog.Builder( this, R.style.DialogWithCustomTitle ).setTitle( R.string.Crear_nuevo_pie_de_albaran )
                                                                                        .setView( view )
                                                                                        .setPositiveButton( R.string.GUARDAR, null )
                                                                                        .setNegativeButton( R.string.Cancelar, null )
                                                                                        .setCancelable( false )
                                                                                        .create();

        dialog = rawAlertDialog;
        // The local variable shadows the field; both point to the same dialog.
        AlertDialog dialog = rawAlertDialog;
        dialog.show();

        // getButton returns the buttons only once the dialog has been shown, which is why this
        // comes after show.
        Button positiveButton = dialog.getButton( DialogInterface.BUTTON_POSITIVE );
        positiveButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                String title = titleEditText.getText().toString().trim();
                if ( title.isEmpty() ) {
                    titleLayout.setError( getString( R.string.error_campo_no_puede_estar_vacio ) );
                    return;
                }

                String content = contentEditText.getText().toString().trim();
                if ( content.isEmpty() ) {
                    contentLayout.setError( getString( R.string.error_campo_no_puede_estar_vacio ) );
                    return;
                }

                // Title and content are passed trimmed, and only when neither is empty.
                callback.onConfirm( title, content );
            }
        } );

        Button negativeButton = dialog.getButton( DialogInterface.BUTTON_NEGATIVE );
        negativeButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View view ) {
                // This does not dismiss the dialog itself; whoever receives onCancel has to close
                // it.
                callback.onCancel();
            }
        } );
    }

    @Override
    public void showConfirmDialog( String title, String message, String buttonPositive, DialogInterface.OnClickListener positiveListener, String cancelPositive, DialogInterface.OnClickListener cancelListener ) {
        DialogUtils.showConfirmDialog( title, message, this, buttonPositive, positiveListener, cancelPositive, cancelListener );
    }

    @Override
    public void showDatePicker( final DatePickerDialogFragment.DatePickerListener datePickerListener ) {
        // The picker starts from whatever text the date field holds.
        DatePickerDialogFragment datePickerDialogFragment = new DatePickerDialogFragment();
        datePickerDialogFragment.setup( deliveryNoteDateEditText.getText().toString(), datePickerListener );
        datePickerDialogFragment.show( getSupportFragmentManager(), "datePicker" );
    }

    @Override
    public void setDate( String date ) {
        deliveryNoteDateEditText.setText( date );
    }

    @Override
    public void showDateError( String message ) {
        deliveryNoteDateTextInputLayout.setError( message );
    }

    @Override
    public void setNumber( String number ) {
        deliveryNoteNumberEditText.setText( number );
    }

    @Override
    public void showClientError() {
        // The screen scrolls to the client field and shows the error both inline and in a dialog.
        scrollToView( deliveryNoteClientEditText );
        deliveryNoteClientEditText.setError( getString( R.string.error_debes_seleccionar_un_cliente ) );
        DialogUtils.showInfoDialog( R.string.Atencion, R.string.error_debes_seleccionar_un_cliente, this );
    }

    @Override
    public void showNoConceptsError() {
        DialogUtils.showInfoDialog( R.string.Atencion, R.string.error_debes_introducir_un_concepto_como_minimo, this );
    }

    @Override
    public void onDeliveryNoteSaved( DeliveryNote deliveryNote ) {
        // The note goes back under EXTRA_DELIVERY_NOTE, where getDeliveryNoteFromIntent reads it.
        // The detail screen, when wanted, is started after finish.
        Intent data = new Intent();
        data.putExtra( EXTRA_DELIVERY_NOTE, deliveryNote );
        setResult( RESULT_OK, data );
        finish();

        if ( showViewDeliveryNote ) {
            startActivity( ViewDeliveryNoteActivity.buildIntent( getApplicationContext(), deliveryNote ) );
        }
    }

    @Override
    public void setVatName( String vatName ) {
        deliveryNoteTotalView.setVatName( vatName );
    }

    @Override
    public void setRetentionName( String retentionName ) {
        // The same name labels the retention field's hint and the total view's retention row.
        retencionTextInputLayout.setHint( retentionName );
        deliveryNoteTotalView.setRetentionName( retentionName );
    }

    @Override
    public void showLines( List< Line > lines, String currencySymbol, String leftRight, List< ApiErrorExtraErrors > apiErrorExtraErrors ) {
        // The first call creates the adapter, layout manager, row listener and touch helper. Later
        // calls update the same adapter and refresh it completely, so the touch helper is never
        // attached twice. The API errors are passed so the adapter can mark rows.
        if ( deliveryNoteLinesRecyclerView.getAdapter() == null ) {
            final InvoiceLineAdapter invoiceLineAdapter = new InvoiceLineAdapter( lines, currencySymbol, leftRight, InvoiceLineAdapter.DocumentMode.EditDocument, apiErrorExtraErrors );

            invoiceLineAdapter.setLineActionListener( this );
            deliveryNoteLinesRecyclerView.setLayoutManager( new LinearLayoutManager( this ) );
            deliveryNoteLinesRecyclerView.setAdapter( invoiceLineAdapter );

            attachLineTouchHelper( invoiceLineAdapter );

        } else if ( deliveryNoteLinesRecyclerView.getAdapter() instanceof InvoiceLineAdapter ) {
            final InvoiceLineAdapter invoiceLineAdapter = ( InvoiceLineAdapter ) deliveryNoteLinesRecyclerView.getAdapter();
            invoiceLineAdapter.update( lines, currencySymbol, leftRight, InvoiceLineAdapter.DocumentMode.EditDocument, apiErrorExtraErrors );
            invoiceLineAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showTotals( double totalWithOutTax, double impLiquido, double tax, double retenidoRetencion, double totalLiquido ) {
        deliveryNoteTotalView.setTotals( totalWithOutTax, impLiquido, tax, retenidoRetencion, totalLiquido );
    }

    @Override
    public void showTags( List< Tag > tags ) {
        // The adapter is created only once; later tag lists reach it through updateTags.
        if ( recyclerViewTags.getAdapter() == null ) {
            setupTagsLayoutManager();
            recyclerViewTags.setAdapter( new TagsAdapter( tags, TagsAdapter.TagViewType.CREATE, this, this ) );
        }
    }

    @Override
    public void showUnexpectedError() {
        dismissDialog();
        DialogUtils.showInfoDialog( R.string.Atencion, R.string.error_inesperado, this );
    }

    @Override
    public void addTagToList( Tag tag ) {
        // A new tag goes in at position 0 and the list scrolls there so it is visible. The input
        // is cleared even if no adapter exists yet.
        if ( recyclerViewTags != null &&
             recyclerViewTags.getAdapter() != null &&
             recyclerViewTags.getAdapter() instanceof TagsAdapter ) {
            (( TagsAdapter ) recyclerViewTags.getAdapter()).prependTag( tag );
            recyclerViewTags.getAdapter().notifyItemInserted( 0 );
            recyclerViewTags.scrollToPosition( 0 );
        }
        clearTagInput();
    }

    @Override
    public void removeTagAt( int position ) {
        // This only notifies the adapter of a removal; it does not remove anything from the
        // adapter's data.
        recyclerViewTags.getAdapter().notifyItemRemoved( position );
    }

    @Override
    public void showNoConcepts() {
        deliveryNoteHasNoConceptsTextView.setVisibility( View.VISIBLE );
        deliveryNoteLinesRecyclerView.setVisibility( View.GONE );
    }

    @Override
    public void dismissDialogs() {
        this.dismissDialog();
    }

    @Override
    public void showLinesList() {
        deliveryNoteHasNoConceptsTextView.setVisibility( View.GONE );
        deliveryNoteLinesRecyclerView.setVisibility( View.VISIBLE );
    }

    @Override
    public void showEditedMessage() {
        showToast( getString( R.string.Albaran_editado_correctamente ) );
    }

    @Override
    public void showCreatedMessage() {
        showToast( getString( R.string.Albaran_introducido_correctamente ) );
    }

    @Override
    public void updateTags( List< Tag > tags ) {
        // The same list is passed to both adapter methods, setTags first.
        if ( recyclerViewTags != null && recyclerViewTags.getAdapter() != null && recyclerViewTags.getAdapter() instanceof TagsAdapter ) {
            (( TagsAdapter ) recyclerViewTags.getAdapter()).setTags( tags );
            (( TagsAdapter ) recyclerViewTags.getAdapter()).updateTags( tags );
        }
    }

    @Override
    public void onLineCopied( Line line, int position ) {
        if ( presenter != null ) {
            // The presenter handles the copy; the adapter is updated through later view callbacks.
            presenter.duplicateLine( line, position );
        }
    }

    @Override
    public void onLineDeleted( Line line, int position ) {
        if ( presenter != null ) {
            // The row is not removed here; the presenter's confirmRemoveLine decides what happens.
            presenter.confirmRemoveLine( line, position );
        }
    }

    @Override
    public void onLineClicked( Line line, int position ) {
        // The position is remembered for onActivityResult, because the line editor's replace and
        // delete results carry no position.
        this.editingLinePosition = position;

        Logger2.d( "onEditClicked() called with: line = [" + line + "], position = [" + position + "]" );

        // Same stock rule as the add-concept button: true only for a Create_edit delivery-note
        // stock type, and false if there is no presenter or configuration.
        boolean createEditStockControl = presenter != null &&
                presenter.getStockControlConfiguration() != null &&
                presenter.getStockControlConfiguration().getDeliveryNoteStockControlType() ==
                        StockControlConfiguration.AllDeliveryNotesStockControlTypes.Create_edit;

        final Intent intent = ContabilidadEditDocumentLineActivity.editIntent( this, line, createEditStockControl, 2 );
        startActivityForResult( intent, REQUEST_CREATE_EDIT_CONCEPT );
    }

    @Override
    public void updateLine( Line line, int position ) {
        // The line is added at the position and announced as an insertion, so rows from that
        // position on move down by one.
        if ( deliveryNoteLinesRecyclerView != null && deliveryNoteLinesRecyclerView.getAdapter() != null && deliveryNoteLinesRecyclerView.getAdapter() instanceof InvoiceLineAdapter ) {
            (( InvoiceLineAdapter ) deliveryNoteLinesRecyclerView.getAdapter()).addLine( line, position );
            deliveryNoteLinesRecyclerView.getAdapter().notifyItemInserted( position );
        }
    }

    @Override
    public void enableAddConceptButton() {
        button_add_concept.setEnabled( true );
    }

    @Override
    public void openEntitySelector() {
        // The chosen client returns under REQUEST_SELECT_CLIENT and is read with
        // BaseSelectItemActivity.getSelectedItem.
        startActivityForResult( SelectEntityActivity.buildClientIntent( this, false ), REQUEST_SELECT_CLIENT );
        overridePendingTransition( R.anim.left_in, R.anim.left_out );
    }

    @Override
    public void openClientEditor( Entity entity ) {
        // The edited client returns under REQUEST_CREATE_EDIT_CLIENT and is read with
        // CreateEditEntityActivity.getEntityFromIntent.
        startActivityForResult( CreateEditEntityActivity.buildEditIntentWithDeliveryFlag( this, entity, false, true ), REQUEST_CREATE_EDIT_CLIENT );
    }

    @Override
    public void setNumberRefreshVisible( boolean visible ) {
        if ( visible ) {
            deliveryNoteNumberRefresh.setVisibility( View.VISIBLE );
        } else {
            deliveryNoteNumberRefresh.setVisibility( View.GONE );
        }
    }

    //endregion

    @OnClick( R.id.btnAddTag )
    void onClickAddTag() {
        if ( presenter != null ) {
            // The raw, untrimmed input text goes to the presenter.
            presenter.addTag( autoCompleteTextViewTag.getText().toString() );
        }
    }

    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );

        // Only RESULT_OK results are handled, so a cancelled child activity changes nothing.
        // Replace, delete and the bare code 4 all use editingLinePosition from the last
        // onLineClicked; an added line needs no position. Any other action code is ignored.
        if ( resultCode == RESULT_OK ) {
            if ( requestCode == REQUEST_SELECT_CLIENT ) {
                // The selected item is cast to Entity and passed on without a null check, unlike
                // the editor result below.
                Entity client = ( Entity ) BaseSelectItemActivity.getSelectedItem( data );
                presenter.setCustomer( client );
            } else if ( requestCode == REQUEST_CREATE_EDIT_CLIENT ) {
                Entity client = CreateEditEntityActivity.getEntityFromIntent( data );
                if ( client != null ) {
                    presenter.setCustomer( client );
                }
            } else if ( requestCode == REQUEST_CREATE_EDIT_CONCEPT ) {
                int conceptAction = ContabilidadEditDocumentLineActivity.getResultExtra( data );
                switch ( conceptAction ) {
                    case ContabilidadEditDocumentLineActivity.RESULT_ADD:
                        Line line = ContabilidadEditDocumentLineActivity.getLineExtra( data );
                        presenter.addLine( line );
                        break;
                    case ContabilidadEditDocumentLineActivity.RESULT_REPLACE:
                        Line editLine = ContabilidadEditDocumentLineActivity.getLineExtra( data );
                        presenter.replaceLine( editLine, editingLinePosition );
                        break;
                    case ContabilidadEditDocumentLineActivity.RESULT_DELETE:
                        presenter.removeLineAt( editingLinePosition );
                        break;
                    case 4:
                        presenter.openLine( editingLinePosition );
                        break;
                }
            }
        }
    }

    @Override
    public void showSerie( Serie serie ) {
        // A null serie leaves the labels as they were. A serie without a mask hides the mask
        // label, and one with a mask shows it again.
        if ( serie != null ) {
            serieName.setText( serie.getName() );
            if ( serie.getMask() == null ) {
                serieMask.setVisibility( View.GONE );
            } else {
                serieMask.setVisibility( View.VISIBLE );
                serieMask.setText( serie.getMask() );
            }
        }
    }

    @Override
    public void showSeries( List< Serie > series, Serie currentSerie ) {
        // A null list keeps the previous adapter. The current serie, when given, becomes the
        // presenter's selection right away.
        if ( series != null ) {
            seriesAdapter = new SerieAdapter( getApplicationContext(), series, presenter.needsNumbering(), false );
            if ( currentSerie != null ) {
                presenter.setSelectedSerie( currentSerie );
            }

        }
    }

    /**
     * The customer's discount, when the note already has lines: the user is asked whether to
     * apply it to them.
     */
    @Override
    public void setDiscountPercentage( double count ) {
        // Opens the same confirm dialog as showDiscountRefreshDialog, with the customer discount
        // as its value.
        showDiscountRefreshDialog( count );
    }

    /**
     * A created note or a copy opens its detail screen once saved.
     */
    @Override
    public void navigateToDetail() {
        showViewDeliveryNote = true;
    }

    /**
     * An edited note goes back to the list once saved.
     */
    @Override
    public void navigateToList() {
        showViewDeliveryNote = false;
    }

    @Override
    public void setEditable( boolean editable ) {
        // Only the add-concept button and the client field change; all other inputs keep their
        // state.
        findViewById( R.id.button_add_concept ).setEnabled( editable );
        deliveryNoteClientEditText.setEnabled( editable );
    }

    @Override
    public void showCustomer() {
        deliveryNoteClientTextInputLayout.setVisibility( View.VISIBLE );
    }

    /**
     * The position comes one-based, as shown to the user.
     */
    @Override
    public void showLineEditor( Line line, int value ) {
        // Example: value 3 opens the editor for index 2, and 2 becomes editingLinePosition for the
        // result.
        onLineClicked( line, value - 1 );
    }

    @Override
    public void showDuplicateTagError() {
        showAlert( getString( R.string.Atencion ), getString( R.string.tag_invalid ) );
    }

    @Override
    public void onDocumentBound() {
        // Asks Android to rebuild the options menu now that the document is bound.
        invalidateOptionsMenu();
    }

    /**
     * The list is about to be filled again: the empty state goes away.
     */
    @Override
    public void clearLines() {
        deliveryNoteHasNoConceptsTextView.setVisibility( View.GONE );
        deliveryNoteLinesRecyclerView.setVisibility( View.VISIBLE );
    }

    /**
     * A tag chip's delete tap.
     */
    @Override
    public void onDeleteTag( int position ) {
        if ( presenter != null ) {
            // The chip's position goes straight to the presenter; the view learns of the removal
            // through removeTagAt.
            presenter.removeTag( position );
        }
    }
}
