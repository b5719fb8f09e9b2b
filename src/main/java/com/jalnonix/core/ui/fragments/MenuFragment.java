package com.jalnonix.core.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.util.PatternsCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.adapters.UserCompaniesAdapter;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.company.LightWeightCompany;
import com.jalnonix.core.api.models.user.Company;
import com.jalnonix.core.api.models.user.MeUser;
import com.jalnonix.core.ui.activities.CompanyConfigurationActivity;
import com.jalnonix.core.ui.activities.DrawerBaseActivity;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.fragments.catalogo.CatalogoFragment;
import com.jalnonix.core.ui.fragments.chat.ChatSupportFragment;
import com.jalnonix.core.ui.fragments.contabilidad.InvoicingFragment;
import com.jalnonix.core.ui.fragments.entities.ContactsFragment;
import com.jalnonix.core.ui.fragments.ocr.OCRFragment;
import com.jalnonix.core.ui.fragments.virtualdisk.DiskFragment;
import com.jalnonix.core.ui.fragments.workingregistry.WorkingHoursRegistryFragment;
import com.telnenix.jalnonix.alpha.R;

import app.deliverynote.DeliveryNoteListFragment;
import app.api2.ApiCallbacks;
import app.api2.ChatService;
import app.api2.CompanyService;
import app.api2.LoginFlow;
import app.lookup.ApiClientProvider;
import app.presenter.PlanIconUtils;
import app.ui.DialogHelper;
import ui.DialogUtils;
import app.ui.fragments.DomainDisabledFragment;
import app.ui.fragments.PendingPaymentsFragment;
import config.FeatureFlags;
import estimates.EstimatesFragment;
import network.ApiErrors;
import app.support.IntentFactory;
import logging.Logger2;

import java.util.Date;
import java.util.List;

public class MenuFragment extends BaseFragment {

	private static int currentMenuId = R.id.inicio;
    private boolean workHoursRegistryOnly = false;
    private boolean chatSupportEnabled = false;
    private boolean ocrEnabled = false;

	@BindView(R.id.marker_inicio)
	View marker_inicio;
	@BindView(R.id.marker_facturacion)
	View marker_facturacion;
	@BindView(R.id.marker_presupuestos)
	View marker_presupuestos;
	@BindView(R.id.marker_albaranes)
	View marker_albaranes;
    @BindView(R.id.marker_contactos)
    View marker_contactos;
    @BindView(R.id.marker_productos)
    View marker_productos;
	@BindView(R.id.marker_disco_virtual)
	View marker_disco_virtual;
	@BindView(R.id.marker_chat_soporte)
	View marker_chat_soporte;
	@BindView(R.id.marker_jornada_laboral)
	View marker_jornada_laboral;
	@BindView(R.id.marker_configuracion)
	View marker_configuracion;
	@BindView(R.id.marker_informacion)
	View marker_informacion;
	@BindView(R.id.marker_ocr)
	View marker_ocr;
	@BindView(R.id.buttonIconTintedOCR)
	Button buttonIconTintedOCR;
	@BindView(R.id.buttonIconTintedCatalogo)
	Button buttonIconTintedProductos;
	@BindView(R.id.layout_dashboard)
	RelativeLayout layout_dashboard;
	@BindView(R.id.inicio)
	Button inicio;
	@BindView(R.id.facturacion)
	Button facturacion;
	@BindView(R.id.layout_invoicing)
	RelativeLayout layout_invoicing;
	@BindView(R.id.presupuestos)
	Button presupuestos;
	@BindView(R.id.layout_presupuestos)
	RelativeLayout layout_presupuestos;
	@BindView(R.id.albaranes)
	Button albaranes;
	@BindView(R.id.layout_albaranes)
	RelativeLayout layout_albaranes;
	@BindView(R.id.contactos)
    Button contactos;
	@BindView(R.id.layout_entities)
    RelativeLayout layout_entities;
	@BindView(R.id.disco_virtual)
	Button disco_virtual;
	@BindView(R.id.layout_disco_duro_virtual)
	RelativeLayout layout_disco_duro_virtual;
	@BindView(R.id.chat_soporte)
	Button chat_soporte;
	@BindView(R.id.layout_chat_soporte)
	RelativeLayout layout_chat_soporte;
	@BindView(R.id.textViewNumberChats)
	TextView textViewNumberChats;
	@BindView(R.id.jornada_laboral)
	Button jornada_laboral;
	@BindView(R.id.layout_jornada_laboral)
	RelativeLayout layout_jornada_laboral;
	@BindView(R.id.configuracion)
    Button configuracion;
	@BindView(R.id.layout_configuration)
    RelativeLayout layout_configuration;
	@BindView(R.id.informacion)
	Button informacion;
	@BindView(R.id.layout_informacion)
	RelativeLayout layout_informacion;
	@BindView(R.id.layout_OCR)
	RelativeLayout layout_OCR;

	@BindView(R.id.layout_productos)
	RelativeLayout layout_productos;
	

	@BindView(R.id.iv_avatar)
	ImageView avatarImageView;
	@BindView(R.id.arrow_account_switch)
	ImageView arrowAcountSwitchImageView;


	@BindView(R.id.logo)
	ImageView logo;
	@BindView(R.id.nif)
	TextView nif;
	@BindView(R.id.name)
	TextView name;

	@BindView(R.id.recyclerview_companies)
	RecyclerView companiesRecyclerView;
	@BindView(R.id.divider_companies)
	View companiesRecyclerViewDivider;

	private Context context2;
	private JalnonixApplication app2;

	private void initMenuState() {
		int id = currentMenuId;
		currentMenuId = 0;
		selectMenuMarker(id);
		
	}

	private void applyPermissionVisibility() {
		if (workHoursRegistryOnly) {
			layout_dashboard.setVisibility(View.GONE);
		}

		if (!FeatureFlags.invoicingEnabled || workHoursRegistryOnly) {
			layout_invoicing.setVisibility(View.GONE);
		}

		if (!FeatureFlags.estimatesEnabled || workHoursRegistryOnly) {
			presupuestos.setVisibility(View.GONE);
			layout_presupuestos.setVisibility(View.GONE);
		}

		if (!FeatureFlags.deliveryNotesEnabled || workHoursRegistryOnly) {
			albaranes.setVisibility(View.GONE);
			layout_albaranes.setVisibility(View.GONE);
		}

		if (!FeatureFlags.contactsEnabled || workHoursRegistryOnly) {
			layout_entities.setVisibility(View.GONE);
		}

		if (!FeatureFlags.virtualDiskEnabled || workHoursRegistryOnly) {
			disco_virtual.setVisibility(View.GONE);
			layout_disco_duro_virtual.setVisibility(View.GONE);
		}

		if (!FeatureFlags.workingHoursEnabled) {
			jornada_laboral.setVisibility(View.GONE);
			layout_jornada_laboral.setVisibility(View.GONE);
		}

		if (!FeatureFlags.informationEnabled) {
			informacion.setVisibility(View.GONE);
			layout_informacion.setVisibility(View.GONE);
		}

		if (FeatureFlags.chatSupportEnabled && chatSupportEnabled) {
			layout_chat_soporte.setVisibility(View.VISIBLE);
			chat_soporte.setVisibility(View.VISIBLE);
		}

		if (FeatureFlags.ocrEnabled && ocrEnabled) {
			layout_OCR.setVisibility(View.VISIBLE);
		}

		if (!FeatureFlags.productsEnabled || workHoursRegistryOnly) {
			layout_productos.setVisibility(View.GONE);
		}
	}

	private void loadCompanyAndConfigure(Company company) {
		showLoading(true);
		CompanyService.switchToCompany(company, new LoginFlow.LoginCallback() {
			@Override
			public void onComplete() {
				showLoading(false);
				Intent intent = CompanyConfigurationActivity.buildDefaultIntent(getContext());
				IntentFactory.applyClearTaskFlags(intent);
				startActivity(intent);
				Activity a = getActivity();
				if (a != null && !a.isFinishing()) {
					a.finish();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				showLoading(false);
				String msg = (error != null && !TextUtils.isEmpty(error.getMessage()))
						? error.getMessage()
						: getString(R.string.Login_error);
				DialogUtils.showAlert(getString(R.string.Atencion), msg, getContext());
			}
		});
	}

	private void confirmCompanySwitch(LightWeightCompany lightWeightCompany) {
		long currentCompanyId = JalnonixApplication.getInstance().getMeUser().getCompany().getId();
		if (currentCompanyId == lightWeightCompany.getId()) {
			DialogUtils.showAlert(getString(R.string.Atencion), getString(R.string.Ya_estas_en_esta_company), getContext());
			return;
		}

		String title = getString(R.string.Cambiar_company);
		String msg = getString(R.string.Seguro_cambiar_company);
		String cancelLbl = getString(R.string.Cancelar);
		String acceptLbl = getString(R.string.Aceptar);

		DialogInterface.OnClickListener onAccept = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int id) {
				switchCompany(lightWeightCompany);
			}
		};

		DialogUtils.showTwoButtonDialog(title, msg, getActivity(), acceptLbl, onAccept, cancelLbl, null);
	}

	private void switchCompany(LightWeightCompany lightWeightCompany) {
		showLoading(true);
		CompanyService.switchCompany(lightWeightCompany, new LoginFlow.LoginCallback() {
			@Override
			public void onComplete() {
				showLoading(false);

				if (lightWeightCompany.requiresConfiguration()) {
					Company currentCompany = JalnonixApplication.getInstance().getMeUser().getCompany();
					JalnonixApplication.getInstance().setCompany(currentCompany.clone());

					Intent iCompany = CompanyConfigurationActivity.buildDefaultIntent(getContext());
					IntentFactory.applyClearTaskFlags(iCompany);
					startActivity(iCompany);
					Activity a = getActivity();
					if (a != null && !a.isFinishing()) {
						a.finish();
					}
				} else {
					goToMainActivity();
				}
			}

			@Override
			public void onFailure(Throwable error) {
				showLoading(false);
				String msg = (error != null && !TextUtils.isEmpty(error.getMessage()))
						? error.getMessage()
						: getString(R.string.Login_error);
				DialogUtils.showAlert(getString(R.string.Atencion), msg, getContext());
			}
		});
	}

	private void closeActivityDrawer() {
		((DrawerBaseActivity) getActivity()).popAllBackStack();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		context2 = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.menu_lateral, container, false);

		ButterKnife.bind(this, rootView);

		workHoursRegistryOnly = JalnonixApplication.getInstance() != null &&
				JalnonixApplication.getInstance().getMeUser() != null &&
				JalnonixApplication.getInstance().getMeUser().getPermissions() != null &&
				JalnonixApplication.getInstance().getMeUser().getPermissions().isCompanyUserWorkHoursRegister();

		chatSupportEnabled = JalnonixApplication.getInstance() != null &&
				JalnonixApplication.getInstance().getDomainConfiguration().isChatSupportEnabled();

		ocrEnabled = JalnonixApplication.getInstance() != null &&
				JalnonixApplication.getInstance().getDomainConfiguration().isOCREnabled() &&
				!workHoursRegistryOnly;

		applyPermissionVisibility();
		initMenuState();
		
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		loadUserInfo();

	}

	// Goes back to home, or closes the activity, depending on the visible fragment.
	public void handleBackNavigation() {
		FragmentActivity activity = getActivity();
		if (activity == null) {
			return;
		}
		FragmentManager f = activity.getSupportFragmentManager();

		Fragment fragAccounting = f.findFragmentByTag("FRAGMENT_ACCOUNTING");
		if (fragAccounting != null && fragAccounting.isVisible()) {
			openHomeOrFragment(new HomeFragment(), "FRAGMENT_HOME");
			return;
		}

		Fragment fragEntities = f.findFragmentByTag("FRAGMENT_EDIT_ENTITY");
		if (fragEntities != null && fragEntities.isVisible()) {
			openHomeOrFragment(new HomeFragment(), "FRAGMENT_HOME");
			return;
		}

		Fragment fragInformation = f.findFragmentByTag("FRAGMENT_INFORMATION");
		if (fragInformation != null && fragInformation.isVisible()) {
			openHomeOrFragment(new HomeFragment(), "FRAGMENT_HOME");
			return;
		}

		Fragment fragEstimate = f.findFragmentByTag("FRAGMENT_ESTIMATES");
		if (fragEstimate != null && fragEstimate.isVisible()) {
			openHomeOrFragment(new HomeFragment(), "FRAGMENT_HOME");
			return;
		}

		Fragment fragDeliveryNote = f.findFragmentByTag("FRAGMENT_DELIVERY_NOTES");
		if (fragDeliveryNote != null && fragDeliveryNote.isVisible()) {
			openHomeOrFragment(new HomeFragment(), "FRAGMENT_HOME");
			return;
		}

		Fragment fragChatSupport = f.findFragmentByTag("FRAGMENT_TAG_CHAT_SUPPORT");
		if (fragChatSupport != null && fragChatSupport.isVisible()) {
			openHomeOrFragment(new HomeFragment(), "FRAGMENT_HOME");
			return;
		}

		Fragment fragmentConfig = f.findFragmentByTag("FRAGMENT_CONFIGURATION");
		if (fragmentConfig != null && fragmentConfig.isVisible()) {
			openHomeOrFragment(new HomeFragment(), "FRAGMENT_HOME");
			return;
		}

		Fragment fragWorkingHours = f.findFragmentByTag("FRAGMENT_JORNADA_LABORAL");
		if (fragWorkingHours != null && fragWorkingHours.isVisible()) {
			if (workHoursRegistryOnly) {
				if (getActivity() != null) {
					getActivity().finish();
				} else if (baseActivity != null) {
					baseActivity.finish();
				} else {
					finish();
				}
			} else {
				openHomeOrFragment(new HomeFragment(), "FRAGMENT_HOME");
			}
			return;
		}

		Fragment fragHome = f.findFragmentByTag("FRAGMENT_HOME");
		if (fragHome != null && fragHome.isVisible()) {
			getActivity().finish();
		}
	}

	@Override
	public void addFragmentInActivity(Fragment pFragment, String tag) {
		if (getActivity() == null)
			return;

		if (getActivity() instanceof DrawerBaseActivity) {
			((DrawerBaseActivity) getActivity()).replaceWithBackStack(pFragment, tag);
		}
	}


	public void loadUserInfo(){
		JalnonixApplication app = JalnonixApplication.getInstance();
		this.app2 = app;
		MeUser ci = app.getMeUser();

		if(ci == null)
			return;

		Company company = ci.getCompany();
		String displayName = company.getDisplayNameNoNif();
		Company.UserType levelUser = ci.getUserType();

		nif.setText(company.getNif());
		if(!TextUtils.isEmpty(displayName)) {
			name.setText(displayName);
		} else {
			name.setVisibility(View.GONE);
		}

		logo.setImageResource(PlanIconUtils.getPlanIconRes(levelUser));

		// Check if there are multiple companies to be able to switch
		List<LightWeightCompany> list = JalnonixApplication.getInstance().getCompanies();
		boolean canCreateCompany = JalnonixApplication.getInstance().getMeUser().getUser().canCreateCompanies();
		if (!canCreateCompany && list.size() <= 1) {
			arrowAcountSwitchImageView.setVisibility(View.GONE);
			companiesRecyclerViewDivider.setVisibility(View.GONE);
		} else {
			arrowAcountSwitchImageView.setVisibility(View.VISIBLE);

			long currentCompanyId = company.getId();

			UserCompaniesAdapter userCompaniesAdapter = new UserCompaniesAdapter(list, canCreateCompany, currentCompanyId,
					new UserCompaniesAdapter.CompanyListener() {
						@Override
						public void onCompanySelected(LightWeightCompany lightWeightCompany) {
							Logger2.d("onItemClick: Clicked company [" + lightWeightCompany.getDisplayName() + "]");
							confirmCompanySwitch(lightWeightCompany);
						}

						@Override
						public void onCreateCompanyClicked() {
							showCreateCompanyDialog();
						}
					}
			);

			LinearLayoutManager llm = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
			companiesRecyclerView.setLayoutManager(llm);
			companiesRecyclerView.setAdapter(userCompaniesAdapter);
			ViewCompat.setNestedScrollingEnabled(companiesRecyclerView, false);
		}

        String avatarUrl = CompanyService.getCompanyAvatarUrl(company);

        ApiClientProvider.getClient()
                .load(avatarUrl)
                .placeholder(R.drawable.ic_avatar_user_default)
                .error(R.drawable.ic_avatar_user_default)
                .into(avatarImageView);

		loadChatCount();
	}

	private void showCreateCompanyDialog() {
		String title = getString(R.string.Datos_de_la_empresa);
		String msg = getString(R.string.Introduce_correo_empresa_a_crear);
		String defaultEmail = app2.getMeUser().getUserEmail();
		String acceptLbl = getString(R.string.Aceptar);
		String cancelLbl = getString(R.string.Cancelar);

		DialogHelper.EditValidator emailValidator = new DialogHelper.EditValidator() {
			@Override
			public String getError() {
				return getString(R.string.error_email_invalido);
			}

			@Override
			public boolean validate(String value) {
				return PatternsCompat.EMAIL_ADDRESS.matcher(value).matches();
			}
		};

		DialogHelper.EditCallback cb = new DialogHelper.EditCallback() {
			@Override
			public void onSubmit(String value) {
				createCompany(value);
			}

			@Override
			public void onCancel() {
				// Do nothing.
			}
		};

		DialogHelper.showEditTextDialog(
				getContext(),
				title,
				msg,
				defaultEmail,
				acceptLbl,
				cancelLbl,
				true,
				InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
				emailValidator,
				cb
		);
	}

	private boolean hasPendingPaymentBlock() {
		if (JalnonixApplication.getInstance().getDomainConfiguration().isDisabledByPendingPayment()) {
			openHomeOrFragment(new DomainDisabledFragment(), "FRAGMENT_DOMAIN_DISABLED");
			return true;
		}
		if (JalnonixApplication.getInstance().getMeUser().getCompany().isDisabledByPendingPayment()) {
			openHomeOrFragment(new PendingPaymentsFragment(), "FRAGMENT_PENDING_PAYMENTS");
			return true;
		}
		return false;
	}

	private void createCompany(String email) {
		showLoading(true);
		CompanyService.createCompany(email, new ApiCallbacks.Callback<Company>() {
			@Override
			public void onSuccess(Company data) {
				showLoading(false);
				loadCompanyAndConfigure(data);
			}

			@Override
			public void onFailure(Throwable throwable, ApiError error) {
				showLoading(false);
				DialogUtils.showAlert(getString(R.string.Atencion), throwable.getMessage(), getContext());
			}
		});
	}

	private void goToMainActivity() {
		Activity a = getActivity() != null ? getActivity() : baseActivity;
		if (a != null && !a.isFinishing()) {
			Intent i = MainActivity.createIntent(a);
			startActivity(i);
			a.finish();
		}
	}

	private void openHomeOrFragment(Fragment fragment, String tag) {
		if (getActivity() == null) {
			return;
		}
		if (getActivity() instanceof DrawerBaseActivity) {
			((DrawerBaseActivity) getActivity()).replaceContent(fragment, tag);
		}
	}

	public void selectHomeMenu() {
		selectMenuMarker(R.id.inicio);
	}

	private void selectMenuMarker(int id) {
		if (currentMenuId == id) {
			return;
		}

		marker_inicio.setBackgroundColor(Color.TRANSPARENT);
		marker_facturacion.setBackgroundColor(Color.TRANSPARENT);
		marker_presupuestos.setBackgroundColor(Color.TRANSPARENT);
		marker_albaranes.setBackgroundColor(Color.TRANSPARENT);
		marker_contactos.setBackgroundColor(Color.TRANSPARENT);
		marker_disco_virtual.setBackgroundColor(Color.TRANSPARENT);
		marker_jornada_laboral.setBackgroundColor(Color.TRANSPARENT);
		marker_chat_soporte.setBackgroundColor(Color.TRANSPARENT);
		marker_configuracion.setBackgroundColor(Color.TRANSPARENT);
		marker_informacion.setBackgroundColor(Color.TRANSPARENT);
		marker_ocr.setBackgroundColor(Color.TRANSPARENT);
		marker_productos.setBackgroundColor(Color.TRANSPARENT);

		View selectedMarker;
		switch (id) {
			case R.id.configuracion:
				selectedMarker = marker_configuracion;
				break;
			case R.id.jornada_laboral:
				selectedMarker = marker_jornada_laboral;
				break;
			case R.id.presupuestos:
				selectedMarker = marker_presupuestos;
				break;
			case R.id.informacion:
				selectedMarker = marker_informacion;
				break;
			case R.id.contactos:
				selectedMarker = marker_contactos;
				break;
			case R.id.chat_soporte:
				selectedMarker = marker_chat_soporte;
				break;
			case R.id.facturacion:
				selectedMarker = marker_facturacion;
				break;
			case R.id.albaranes:
				selectedMarker = marker_albaranes;
				break;
			case R.id.disco_virtual:
				selectedMarker = marker_disco_virtual;
				break;
			case R.id.buttonIconTintedOCR:
				selectedMarker = marker_ocr;
				break;
			case R.id.buttonIconTintedCatalogo:
				selectedMarker = marker_productos;
				break;
			default:
				selectedMarker = marker_inicio;
				break;
		}
		selectedMarker.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.app_main_color));

		currentMenuId = id;
	}

	@OnClick void onMenuItemClick(View item) {
		closeActivityDrawer();
		selectMenuMarker(item.getId());
	}

	public void loadChatCount() {
		if (!FeatureFlags.chatSupportEnabled || !chatSupportEnabled) {
			return;
		}
		ChatService.getUnreadCount(new ApiCallbacks.Callback<Long>() {
			@Override
			public void onSuccess(Long data) {
				if (data == 0) {
					textViewNumberChats.setVisibility(View.GONE);
				} else {
					textViewNumberChats.setText(String.valueOf(data));
					textViewNumberChats.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onFailure(Throwable throwable, ApiError error) {
				// Hide chat counter upon failure.
				textViewNumberChats.setVisibility(View.GONE);
			}
		});
	}

	@OnClick void onAccountSwitchArrowClicked(View view) {
		view.clearAnimation();
		view.setAnimation(null);
		boolean isInvisible = companiesRecyclerView.getVisibility() != View.VISIBLE;
		if (isInvisible) {
			companiesRecyclerView.setVisibility(View.VISIBLE);
			companiesRecyclerViewDivider.setVisibility(View.VISIBLE);
			view.setRotation(0f);
		} else {
			companiesRecyclerView.setVisibility(View.GONE);
			companiesRecyclerViewDivider.setVisibility(View.GONE);
			view.setRotation(180f);
		}

		float rotateAngle = isInvisible ? 180f : -180f;
		view.animate().rotationBy(rotateAngle).setDuration(200).start();
	}

	// region OnClick Handlers

	@OnClick void onSupportChatClick() {
		addFragmentInActivity(ChatSupportFragment.newInstance(), "FRAGMENT_TAG_CHAT_SUPPORT");
	}

	@OnClick
	public void onProductsClick() {
		addFragmentInActivity(CatalogoFragment.newInstance(), "FRAGMENT_TAG_PRODUCTOS");
	}

	@OnClick
	public void onFacturacionClick() {
		if (hasPendingPaymentBlock()) {
			return;
		}
		addFragmentInActivity(new InvoicingFragment(), "FRAGMENT_ACCOUNTING");

	}

	@OnClick
	public void onPresupuestosClick() {
		if (hasPendingPaymentBlock()) {
			return;
		}
		addFragmentInActivity(new EstimatesFragment(), "FRAGMENT_ESTIMATES");
	}

	@OnClick
	public void onAlbaranesClick() {
		if (hasPendingPaymentBlock()) {
			return;
		}
		addFragmentInActivity(new DeliveryNoteListFragment(), "FRAGMENT_DELIVERY_NOTES");
	}

	@OnClick
	public void onContactosClick() {
		if (hasPendingPaymentBlock()) {
			return;
		}
		addFragmentInActivity(new ContactsFragment(), "FRAGMENT_CONTACTS");
	}

	@OnClick void onDiscoDuroVirtualClick() {
		// Check pending payment.
		if (JalnonixApplication.getInstance().getDomainConfiguration().isDisabledByPendingPayment()) {
			openHomeOrFragment(new DomainDisabledFragment(), "FRAGMENT_DOMAIN_DISABLED");
		} else if (JalnonixApplication.getInstance().getMeUser().getCompany().isDisabledByPendingPayment()) {
			openHomeOrFragment(new PendingPaymentsFragment(), "FRAGMENT_VIRTUAL_DISK");
		} else {
			addFragmentInActivity(new DiskFragment(), "FRAGMENT_VIRTUAL_DISK");
		}
	}

	@OnClick
	void onWorkingRegistryClick() {
		// Check pending payment.
		if (hasPendingPaymentBlock()) {
			return;
		}
		addFragmentInActivity(WorkingHoursRegistryFragment.newInstance(), "FRAGMENT_JORNADA_LABORAL");
	}

	@OnClick
	public void onConfiguracionClick() {
		addFragmentInActivity(new ConfigurationFragment(), "FRAGMENT_CONFIGURATION");
	}

	@OnClick
	void onInformacionClick() {
		addFragmentInActivity(new InformacionFragment(), "FRAGMENT_INFORMATION");
	}

	@OnClick
	void onInicioClick() {
		if (hasPendingPaymentBlock()) {
			return;
		}
		openHomeOrFragment(new HomeFragment(), "FRAGMENT_HOME");
	}

	@OnClick(R.id.buttonIconTintedOCR)
	void onOCRClick() {
		addFragmentInActivity(OCRFragment.newInstance(), "FRAGMENT_TAG_OCR");
	}

	@OnClick
    void onLogoClick() {
        MeUser ci = app2.getMeUser();

        String msgClient;
        Company.UserType userType = ci.getUserType();
        Company.AllPaymentTypes paymentType = ci.getUserPaymentType();
        Date toDate = ApiErrors.parseDate(ci.getCompany().getExpirationDate());

        String tituloMsg = getString(R.string.Atencion);
        String msgAceptar = getString(R.string.Aceptar).toUpperCase();
        String msgPlanes = getString(R.string.Actualizar_mi_plan).toUpperCase();
        if (userType == Company.UserType.Basico) {
            msgClient = getString(R.string.Estas_disfrutando_plan_basico_XXX, getString(R.string.app_website));
        } else {
            switch (paymentType) {
                case Domiciliacion:
                    msgClient = String.format(getString(R.string.Estas_disfrutando_del_plan_XXX), userType.toString());
                    break;
                default:
                    msgClient = String.format(getString(R.string.Estas_disfrutando_del_plan_XXX_hasta_el_XXX), userType.toString(), app2.formatLocalDateTime(toDate));
                    break;
            }
        }

        DialogUtils.showTwoButtonDialog(
                tituloMsg,
                msgClient,
                getActivity(),
                msgAceptar,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                },
                msgPlanes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(IntentFactory.createViewUrlIntent("https://alpha.app-host.example/Modulos/Planes.aspx"));
                    }
                }
        );
    }

	@OnClick void onInfoLayoutClicked() {
		List<LightWeightCompany> list = JalnonixApplication.getInstance().getCompanies();
		boolean canCreateCompany = JalnonixApplication.getInstance().getMeUser().getUser().canCreateCompanies();
		if (canCreateCompany || list.size() > 1) {
			onAccountSwitchArrowClicked(arrowAcountSwitchImageView);
		}
	}


	// endregion
}
