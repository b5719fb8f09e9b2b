/*
 * Drives an Android form that creates or edits a customer or provider entity, keeping a working
 * Entity whose country, discount and document culture are merged into the form's values on save.
 * onSessionReady must run after the setters (mode, entity, entityType, suppressInit, saveToForm)
 * have been called: it configures the view, picks or restores the country, and loads tags and
 * language cultures. View events then update the working entity or fill the form from organization
 * profiles fetched through EntityService. save either persists through EntityService or hands a
 * clone back to the view. Countries are cached in a field after the first successful fetch.
 */
package app.presenter;

import android.content.DialogInterface;
import android.text.TextUtils;

import app.adapter.NumericFormatAdapter;

import app.api2.ApiCallbacks;
import app.api2.ConfigurationService;
import app.api2.CultureApi;
import app.api2.EntityService;
import app.api2.TagApi;

import logging.Logger2;

import ui.DialogUtils;
import app.ui.contract.EntityFormView;

import com.jalnonix.core.JalnonixApplication;
import com.jalnonix.core.api.models.ApiError;
import com.jalnonix.core.api.models.cultures.LanguageCultures;
import com.jalnonix.core.api.models.cultures.NumericFormatCultures;
import com.jalnonix.core.api.models.entity.EntitiFiscalSummary;
import com.jalnonix.core.api.models.entity.Entity;
import com.jalnonix.core.api.models.entity.EntityOrganizationProfile;
import com.jalnonix.core.api.models.tags.Tag;
import com.jalnonix.core.api.models.user.Company;
import com.jalnonix.core.api.models.user.Country;
import com.jalnonix.core.api.models.user.ExtraInformation;
import com.telnenix.jalnonix.alpha.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EditEntityController extends AuthenticatedController<EntityFormView> {

	/**
	 * Working copy whose country id, discount and document culture survive independently of the
	 * form fields; in create mode onSessionReady replaces it with a new Entity, so
	 * setDiscountPercentage and save need onSessionReady to have run first.
	 */
	private Entity entity;

	/**
	 * When true, save sends the entity to the create or update service; when false, save only
	 * returns a clone to the view, with no network call.
	 */
	private boolean saveToForm;
	/**
	 * Last non-empty NIF passed to setNif; written back into the form when the user keeps their
	 * values after a NIF search.
	 */
	private String nif;
	/**
	 * Last accepted organization name; restored into the form after a failed profile fetch, or
	 * when the user keeps their values.
	 */
	private String organizationName;
	/**
	 * The kind of entity being edited: {@code 1} is a customer, any other value a provider.
	 */
	private int entityType;
	/**
	 * Copied from whichever country is applied: at session start, when a country is picked, or by
	 * the fallback for id 999.
	 */
	private String nifValidationRegex;
	/**
	 * The mode in which the controller works: {@code 2} edits an existing entity, any other value
	 * creates a new one.
	 */
	private int mode;
	/**
	 * Starts empty and is replaced by the fetched list in edit mode; save attaches it only when it
	 * is non-empty.
	 */
	private List<Tag> tags = new ArrayList<Tag>();
	/**
	 * Null until the first successful listCountries call; afterwards loadCountries answers from
	 * it.
	 */
	private List<Country> countries;
	/**
	 * When true in edit mode the form is made read-only, and tags and autocomplete are not set up.
	 */
	private boolean suppressInit;

	/**
	 * Replaces a custom field hint only when the company gives a non-empty name, so the view's
	 * default hints stay otherwise.
	 */
	private void applyExtraFieldNames() {
		ExtraInformation extra = getCompany().getExtraInformation();
		if (extra == null) return;
		String f1 = extra.getCustomEntityField1Name();
		if (f1 != null && !f1.isEmpty()) view.setCustomField1Hint(f1);
		String f2 = extra.getCustomEntityField2Name();
		if (f2 != null && !f2.isEmpty()) view.setCustomField2Hint(f2);
	}

	/**
	 * A cached list goes to cb at once, with no loading indicator; on failure the error is shown
	 * but cb never hears of it, so callers get no callback.
	 */
	private void loadCountries(final ApiCallbacks.Callback<List<Country>> cb) {
		if (countries != null) {
			cb.onSuccess(countries);
			return;
		}
		if (view != null) view.showLoading();
		ConfigurationService.listCountries(new ApiCallbacks.Callback<List<Country>>() {
			@Override
			public void onSuccess(List<Country> data) {
				countries = data;
				if (view != null) view.hideLoading();
				if (cb != null) cb.onSuccess(data);
			}

			@Override
			public void onFailure(Throwable t, ApiError apiError) {
				if (view != null) {
					view.hideLoading();
					view.showError(t.getMessage());
				}
			}
		});
	}

	// -- Controller lifecycle --

	@Override
	protected void onSessionReady() {
		// Edit mode needs an entity from setEntity before the session is ready, because fillForm
		// reads it directly.
		if (mode == 2 && entity == null) {
			throw new IllegalStateException(
					"EditEntityController cannot have mode=MODE_EDIT and an Entity that is null!");
		}

		// The hint gets a trailing " *" only when the fiscal region names an identifier; otherwise
		// the view keeps its own hint.
		String identifierName = getMeUser().getCompany().getFiscalRegion().getCompanyIdentifierName();
		if (identifierName != null && !identifierName.equals("")) {
			view.setNifHint(identifierName + " *");
		}

		// Customers also get the language culture picker; providers start with fields and save
		// disabled.
		if (entityType == 1) {
			if (view != null) view.configureForCustomer();
			loadLanguageCultures();
		} else {
			if (view != null) {
				view.configureForProvider();
				setFormEnabled(false);
			}
		}

		// In edit mode the stored entity fills the form, and the country controls come from its
		// country id inside fillForm.
		if (mode == 2) {
			fillForm(entity);
			// Applied after fillForm so that filling does not re-enable fields the read-only state
			// turns off.
			if (suppressInit) {
				resetFormState();
			}
			applyExtraFieldNames();
		} else {
			// Create mode starts from a blank entity and seeds it with the company's country.
			entity = new Entity();
			Country country = getCompany().getCountry();
			String countryName = country.getName();
			// The company has no usable country: pick Spain, or else the first available one
			if (country.getId() == 999) {
				// The country list is searched for a Spain entry; if none exists the first entry
				// is used but its fields are locked.
				loadCountries(new ApiCallbacks.Callback<List<Country>>() {
					@Override
					public void onSuccess(List<Country> data) {
						Country c = null;
						for (Country co : data) {
							if (co.isSpain()) {
								c = co;
								break;
							}
						}

						if (c != null) {
							nifValidationRegex = c.getNifValidationRegex();
							entity.setCountry(c.getName());
							entity.setCountryId(c.getId());
							view.setCountryFieldsEnabled(true);
							view.setNifEnabled(true);
							view.setCountry(c.getName());
							applyExtraFieldNames();
						} else if (!data.isEmpty()) {
							Country dc = data.get(0);
							nifValidationRegex = dc.getNifValidationRegex();
							entity.setCountry(dc.getName());
							entity.setCountryId(dc.getId());
							view.setCountryFieldsEnabled(false);
							view.setNifEnabled(false);
							view.setCountry(dc.getName());
							applyExtraFieldNames();
						} else {
							if (view != null) {
								view.showError(getString(R.string.error_inesperado));
								view.finish();
							}
						}
					}

					@Override
					public void onFailure(Throwable t, ApiError apiError) {
					}
				});
			} else {
				entity.setCountryId(country.getId());
				entity.setCountry(country.getName());
				// Only country id 1 keeps the country fields and NIF input enabled; any other id
				// disables both. fillForm and onCountryClicked apply the same rule.
				if (country.getId() != 1) {
					view.setCountryFieldsEnabled(false);
					view.setNifEnabled(false);
				} else {
					view.setCountryFieldsEnabled(true);
					view.setNifEnabled(true);
				}
				view.setCountry(countryName);
				nifValidationRegex = country.getNifValidationRegex();
				applyExtraFieldNames();
			}
		}

		// Runs even while the id 999 country lookup is still pending, since that fetch is
		// asynchronous.
		if (!suppressInit) {
			loadTags();
			hideLoading();
			Company company = getCompany();
			if (company != null && company.getExtraInformation() != null) {
				if (company.getExtraInformation().getEntityAutocompleteEnabled()) {
					setupAutocomplete();
				}
			}
		}
	}

	/**
	 * Exact, case-sensitive comparison of tag text against the local tags list.
	 */
	private boolean hasTag(String tag) {
		for (Tag t : tags) {
			if (t.getText().equals(tag)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns null when the entity's type is neither Customer nor Provider, which makes loadTags
	 * skip its fetch.
	 */
	private TagApi.TagElementType getEntityTypeKey() {
		if (entity.getEntityType() == Entity.TYPE.Customer) {
			return TagApi.TagElementType.Customer;
		} else if (entity.getEntityType() == Entity.TYPE.Provider) {
			return TagApi.TagElementType.Provider;
		}
		return null;
	}

	/**
	 * A single non-empty field among these nine is enough for confirmFillFromProfile to ask before
	 * overwriting.
	 */
	private boolean hasAnyContactField() {
		if (view == null) return false;
		return !TextUtils.isEmpty(view.getNif())
				|| !TextUtils.isEmpty(view.getPhone())
				|| !TextUtils.isEmpty(view.getEmail())
				|| !TextUtils.isEmpty(view.getFax())
				|| !TextUtils.isEmpty(view.getWeb())
				|| !TextUtils.isEmpty(view.getMobile())
				|| !TextUtils.isEmpty(view.getAddress())
				|| !TextUtils.isEmpty(view.getPostalCode())
				|| !TextUtils.isEmpty(view.getCity());
	}

	// -- Private helpers --

	private void resetFormState() {
		// Makes the form read-only and hides save; in edit mode it also disables fields and the
		// save button.
		if (view == null) return;
		view.setFormEditable(false);
		view.setSaveVisible(false);
		view.setTagsEditable(false);
		if (mode == 2) {
			setFormEnabled(false);
		}
	}

	private void onUpdateProfileConfirmed(EntityOrganizationProfile profile, DialogInterface d, int which) {
		fillFromOrganizationProfile(profile);
	}

	/**
	 * Restores what the search cleared: the NIF after a NIF-based search, the name after a
	 * fiscal-summary search.
	 */
	private void onKeepValuesChosen(boolean fromNifSearch, DialogInterface d, int which) {
		if (fromNifSearch) {
			view.setNif(nif);
		} else {
			view.setName(organizationName);
		}
	}

	private void fillFromOrganizationProfile(EntityOrganizationProfile profile) {
		if (view == null) return;

		// Each write is wrapped in a disable/enable pair, so the NIF input and country fields end
		// up enabled even if the country rule had disabled them.
		view.setNifEnabled(false);
		view.setNif(profile.getNif());
		view.setNifEnabled(true);
		view.setPhone(profile.getPhone());
		view.setFax(profile.getFax());
		view.setWeb(profile.getWeb());
		view.setEmail(profile.getEmail());
		view.setCountryFieldsEnabled(false);
		view.setName(profile.getOrganizationName());
		view.setCountryFieldsEnabled(true);

		if (profile.getFiscalAddress() != null) {
			// Street and number are joined with one space, e.g. "Main St" and "12" give "Main St
			// 12".
			view.setAddress(profile.getFiscalAddress().getAddress() + " " + profile.getFiscalAddress().getNumber());
			view.setPostalCode(profile.getFiscalAddress().getPostalCode());
			view.setProvince(profile.getFiscalAddress().getProvince());
			view.setCity(profile.getFiscalAddress().getMunicipality());
		}
	}

	/**
	 * With a null profile only the loading indicator is hidden and the form is left as is.
	 */
	private void confirmFillFromProfile(final EntityOrganizationProfile profile, final boolean fromNifSearch) {
		if (view == null) return;

		view.hideLoading();

		if (profile != null) {
			// Filled fields trigger a yes/no dialog: yes overwrites from the profile, no restores
			// the cleared NIF or name.
			if (hasAnyContactField()) {
				view.showDialog(
						getString(R.string.Atencion),
						getString(R.string.message_dialog_update_values_entity),
						getString(R.string.Si),
						(d, which) -> onUpdateProfileConfirmed(profile, d, which),
						getString(R.string.No),
						(d, which) -> onKeepValuesChosen(fromNifSearch, d, which)
				);
				return;
			}
			fillFromOrganizationProfile(profile);
		}
	}

	/**
	 * Writes only the non-empty entity fields, so the view keeps its defaults for the others. The
	 * organization goes into both the name and the trade name.
	 */
	private void fillForm(Entity entity) {
		String nif = entity.getNif();
		view.setNif(nif);

		String organizationName = entity.getOrganization();
		view.setName(organizationName);
		view.setTradeName(organizationName);


		if (!TextUtils.isEmpty(entity.getAddress())) {
			view.setAddress(entity.getAddress());
		}
		if (!TextUtils.isEmpty(entity.getPostalCode())) {
			view.setPostalCode(entity.getPostalCode());
		}
		if (!TextUtils.isEmpty(entity.getCity())) {
			view.setCity(entity.getCity());
		} else if (!TextUtils.isEmpty(entity.getCounty())) {
			view.setCity(entity.getCounty());
		}
		if (!TextUtils.isEmpty(entity.getProvince())) {
			view.setProvince(entity.getProvince());
		}
		if (!TextUtils.isEmpty(entity.getCountry())) {
			if (entity.getCountryId() != 1) {
				view.setCountryFieldsEnabled(false);
				view.setNifEnabled(false);
			} else {
				view.setCountryFieldsEnabled(true);
				view.setNifEnabled(true);
			}
			view.setCountry(entity.getCountry());
		}
		if (!TextUtils.isEmpty(entity.getEmail())) {
			view.setEmail(entity.getEmail());
		}
		if (!TextUtils.isEmpty(entity.getPhone())) {
			view.setPhone(entity.getPhone());
		}
		if (!TextUtils.isEmpty(entity.getMobile())) {
			view.setMobile(entity.getMobile());
		}
		if (!TextUtils.isEmpty(entity.getFax())) {
			view.setFax(entity.getFax());
		}
		if (!TextUtils.isEmpty(entity.getUrl())) {
			view.setWeb(entity.getUrl());
		}
		if (!TextUtils.isEmpty(entity.getCustomField1())) {
			view.setCustomField1(entity.getCustomField1());
		}
		if (!TextUtils.isEmpty(entity.getCustomField2())) {
			view.setCustomField2(entity.getCustomField2());
		}
		if (!TextUtils.isEmpty(entity.getNotes())) {
			view.setNotes(entity.getNotes());
		}
		// A zero discount is left blank rather than shown as a formatted zero.
		if (entity.getDiscountPercentage() != 0) {
			String discount = DialogUtils.formatDecimal(entity.getDiscountPercentage());
			view.setDiscountPercentage(discount);
		}
	}

	private void setFormEnabled(boolean enabled) {
		if (view == null) return;
		view.setFieldsEnabled(enabled);
		view.setSaveEnabled(enabled);
	}

	private void setupAutocomplete() {
		if (view != null) {
			view.setupNameAdapter();
			view.setupNifAdapter();
			view.setNameThreshold(true);
			view.setNifThreshold(true);
		}
	}

	private void hideLoading() {
		if (view != null) {
			view.hideLoading();
		}
	}

	/**
	 * The tag adapter is set up with the local list first; only edit mode with a known entity type
	 * fetches the entity's tags from the server.
	 */
	private void loadTags() {
		if (view == null) return;

		view.setupTagAdapter();
		view.refreshTags(tags);

		// Create mode, or no entity, shows the local, initially empty, list without a request.
		if (entity == null || mode != 2) {
			view.initTags(tags);
			return;
		}

		TagApi.TagElementType key = getEntityTypeKey();
		// For an unknown entity type, initTags is never called and the adapter keeps only the
		// refreshed list.
		if (key == null) {
			return;
		}

		view.showLoading();
		TagApi.fetchTagsByType(key, entity.getId(), new ApiCallbacks.Callback<List<Tag>>() {
			@Override
			public void onSuccess(List<Tag> data) {
				tags = data;
				if (view != null) {
					view.hideLoading();
					view.initTags(tags);
				}
			}

			@Override
			public void onFailure(Throwable t, ApiError apiError) {
				String msg = apiError != null ? apiError.getErrorMessage() : t.getMessage();
				if (view != null) {
					view.showError(msg);
					view.hideLoading();
				}
			}
		});
	}

	private void loadLanguageCultures() {
		// The default prompt is inserted at index 0, so view positions are one more than positions
		// in the application's list; onLanguageSelected rebuilds the list the same way so
		// positions line up.
		List<LanguageCultures> languageCultures = new ArrayList<>(JalnonixApplication.getInstance().getLanguageCultures());
		languageCultures.add(0, new LanguageCultures(getString(R.string.prompt_language_culture_defect)));
		if(view != null) {
			view.setLanguageCultures(languageCultures);
			if (entity != null && entity.getId() != -1 && !TextUtils.isEmpty(entity.getDocumentCulture())) {
				LanguageCultures selectedLanguageCulture = new LanguageCultures();
				// Only the language part of the stored culture is matched, e.g. "es-ES" becomes
				// "es"; the lookup depends on how LanguageCultures defines equality.
				selectedLanguageCulture.setLanguageISOCode(entity.getDocumentCulture().split("-")[0]);
				int position = languageCultures.indexOf(selectedLanguageCulture);
				if(position > -1) {
					view.setLanguageSelection(position);
				}
			}
		}
	}

	// -- View events --

	public void onAddTagClicked(final String value) {
		// Empty text or a tag already in the local list shows the tag error without any request.
		if (TextUtils.isEmpty(value) || hasTag(value)) {
			if (view != null) view.showTagError();
			return;
		}
		if (view != null) view.showLoading();

		TagApi.fetchTagByName(value, new ApiCallbacks.Callback<Tag>() {
			@Override
			public void onSuccess(final Tag tag) {
				if (tag != null) {
					// Adds the fetched tag to the application-wide tag list when it is not there
					// yet, before showing it in the view.
					if (!JalnonixApplication.getInstance().getTags().contains(tag)) {
						JalnonixApplication.getInstance().addTag(tag);
					}
					if (view != null) {
						view.addTag(tag);
					}
				}
				if (view != null) view.hideLoading();
			}

			@Override
			public void onFailure(Throwable t, ApiError apiError) {
				String msg = apiError != null ? apiError.getErrorMessage() : t.getMessage();
				if (view != null) {
					view.hideLoading();
					view.showError(msg);
				}
			}
		});
	}

	public void onCountryClicked(){
		loadCountries(new ApiCallbacks.Callback<List<Country>>() {
			// Writes the picked country into the working entity and applies the id 1 enable rule,
			// matching onSessionReady and fillForm.
			private void applyCountry(Country selected) {
				entity.setCountryId(selected.getId());
				entity.setCountry(selected.getName());
				if (selected.getId() != 1) {
					view.setCountryFieldsEnabled(false);
					view.setNifEnabled(false);
				} else {
					view.setCountryFieldsEnabled(true);
					view.setNifEnabled(true);
				}
				nifValidationRegex = selected.getNifValidationRegex();
				view.setCountry(selected.getName());
			}

			@Override
			public void onSuccess(List<Country> data) {
				if (view != null) {
					view.showCountryPicker(data, this::applyCountry);
				}
			}

			@Override
			public void onFailure(Throwable t, ApiError apiError) {
				view.showError(t.getMessage());
			}
		});
	}

	public void onTagRemoved(int position) {
		// Positions at or past the end of the list are ignored, and so is any position on an empty
		// list.
		if (position >= tags.size() || tags.size() == 0) return;
		tags.remove(position);
		if (view != null) view.removeTagAt(position);
	}

	public void onLanguageSelected(int itemPosition) {
		final List<LanguageCultures> languageCultures = new ArrayList<>(JalnonixApplication.getInstance().getLanguageCultures());
		languageCultures.add(0, new LanguageCultures(getString(R.string.prompt_language_culture_defect)));
		if(itemPosition == -1 || itemPosition >= languageCultures.size())
			return;

		// The prompt entry has no ISO code; for it a single default numeric format is shown and
		// selected with no request.
		if(TextUtils.isEmpty(languageCultures.get(itemPosition).getLanguageISOCode())) {
			if (view != null) {
				view.setNumericFormatCultures(Collections.singletonList(new NumericFormatCultures(getString(R.string.prompt_numeric_format_culture_defect))));
				view.setNumericFormatSelection(0);
				return;
			}
		}
		showProgress();
		CultureApi.fetchNumericFormats(languageCultures.get(itemPosition).getLanguageISOCode(), new ApiCallbacks.Callback<List<NumericFormatCultures>>() {
			@Override
			public void onSuccess(List<NumericFormatCultures> data) {
				hideProgress();
				if (view != null) view.setNumericFormatCultures(data);
			}

			@Override
			public void onFailure(Throwable t, ApiError apiError) {
				hideProgress();
				String msg = apiError != null ? apiError.getErrorMessage() : t.getMessage();
				if (view != null) view.showError(msg);
			}
		});
	}

	public void onNumericFormatSelected(int itemPosition) {
		// Works only when the view's adapter is a NumericFormatAdapter, since getFormats supplies
		// the list that positions index into.
		if (view == null || view.getNumericFormatAdapter() == null || !(view.getNumericFormatAdapter() instanceof NumericFormatAdapter))
			return;

		List<NumericFormatCultures> numericFormatCultures = view.getNumericFormatAdapter().getFormats();
		if(itemPosition == -1 || itemPosition >= numericFormatCultures.size())
			return;

		NumericFormatCultures numericFormatSelected = numericFormatCultures.get(itemPosition);
		// Warns when the chosen format has no decimals and differs from the current culture; the
		// culture is stored either way.
		if (!numericFormatSelected.getNumericFormatHasDecimals() && !TextUtils.equals(numericFormatSelected.getCultureISOCode(), entity.getDocumentCulture())) {
			view.showError(getString(R.string.message_numeric_format_culture_no_decimals_warning));
		}
		if (entity != null) {
			entity.setDocumentCulture(numericFormatSelected.getCultureISOCode());
		}
	}

	public void onFiscalSummarySelected(EntitiFiscalSummary option) {
		if (view != null) {
			view.showLoading();
			// The name field is cleared while the profile loads, and restored from
			// organizationName if the fetch fails.
			view.setName("");
		}

		EntityService.getOrganizationProfile(
				option.getUid(),
				new ApiCallbacks.Callback<EntityOrganizationProfile>() {
					@Override
					public void onSuccess(final EntityOrganizationProfile profile) {
						confirmFillFromProfile(profile, false);
					}

					@Override
					public void onFailure(Throwable t, ApiError apiError) {
						String msg = apiError != null ? apiError.getErrorMessage() : t.getMessage();
						if (view != null) {
							view.hideLoading();
							view.setName(organizationName);
							view.showError(msg);
						}
					}
				});
	}

	public void onOrganizationProfileSelected(EntityOrganizationProfile profile) {
		if (view != null) {
			// The NIF is cleared first; if the user later keeps their values, onKeepValuesChosen
			// restores it from the nif field.
			view.setNif("");
		}
		confirmFillFromProfile(profile, true);
	}

	public void onTagSelected(Tag option) {
		// A tag already in the local list shows the tag error; a null option is otherwise ignored.
		if (tags.contains(option)) {
			if (view != null) {
				view.showTagError();
			}
			return;
		}
		if (option != null) {
			if (view != null) {
				view.addTag(option);
			}
		}
	}

	public void save(final Entity entityToSave) {
		// Country and discount always come from the working entity, not from the form's entity,
		// since the form may not hold them.
		entityToSave.setCountryId(entity.getCountryId());
		entityToSave.setDiscountPercentage(entity.getDiscountPercentage());

		if (saveToForm) {
			if (tags != null && tags.size() > 0) {
				entityToSave.setTags(tags);
				// Selected tags are derived from the ids of the attached tags, and only when there
				// are tags.
				entityToSave.setSelectedTags(entityToSave.getIdTags());
			}
			if (!TextUtils.isEmpty(entity.getDocumentCulture()))
				entityToSave.setDocumentCulture(entity.getDocumentCulture());
			view.showLoading();

			if (entityType == 1) {
				entityToSave.setEntityType(Entity.TYPE.Customer);
			} else {
				entityToSave.setEntityType(Entity.TYPE.Provider);
			}

			ApiCallbacks.Callback<Entity> cb = new ApiCallbacks.Callback<Entity>() {
				// Picks the API error message, then the exception message, then a generic string,
				// skipping empty ones.
				private String resolveErrorMessage(Throwable t, ApiError apiError) {
					if (apiError != null && !TextUtils.isEmpty(apiError.getErrorMessage())) {
						return apiError.getErrorMessage();
					}
					if (t != null && !TextUtils.isEmpty(t.getMessage())) {
						return t.getMessage();
					}
					return getString(R.string.error_inesperado);
				}

				@Override
				public void onSuccess(Entity saved) {
					view.hideLoading();
					view.finishWithEntity(saved);
				}

				@Override
				public void onFailure(Throwable t, ApiError apiError) {
					if(mode == 2){
						Logger2.error(t, "Error updating entity with id [%d]", entityToSave.getId());
					} else {
						Logger2.error(t, "Error creating entity [%s]", entityToSave.toString());
					}
					view.hideLoading();
					view.showAlert(getString(R.string.Atencion), resolveErrorMessage(t, apiError));
				}
			};

			// Edit mode copies the working entity's id so the update targets the stored record;
			// create mode sends no id.
			if (mode == 2) {
				entityToSave.setId(entity.getId());
				EntityService.updateEntity(entityToSave, cb);
			} else {
				EntityService.createEntity(entityToSave, cb);
			}
		} else {
			// Without saveToForm the clone is returned to the view at once, with no service call
			// and no tags, culture or entity type set.
			final Entity entityCopy = entityToSave.clone();
			view.finishWithEntity(entityCopy);
		}
	}

	/**
	 * Called once the numeric formats are shown; it preselects the one whose culture code matches
	 * the stored document culture, if any.
	 */
	public void onNumericFormatsReady() {
		if(entity == null || TextUtils.isEmpty(entity.getDocumentCulture()))
			return;

		if (view == null || view.getNumericFormatAdapter() == null || !(view.getNumericFormatAdapter() instanceof NumericFormatAdapter))
			return;

		List<NumericFormatCultures> numericFormatCultures = view.getNumericFormatAdapter().getFormats();
		final NumericFormatCultures formatToSelect = new NumericFormatCultures();
		formatToSelect.setCultureISOCode(entity.getDocumentCulture());
		int position = numericFormatCultures.indexOf(formatToSelect);
		if(position == -1 || position >= numericFormatCultures.size() || entity == null)
			return;
		view.setNumericFormatSelection(position);
	}


	/**
	 * Empty names, and values containing the text "EntitiFiscalSummary", leave the stored name
	 * unchanged.
	 */
	public void setOrganizationName(String organizationName) {
		if (!TextUtils.isEmpty(organizationName)) {
			if (!organizationName.contains("EntitiFiscalSummary")) {
				this.organizationName = organizationName;
			}
		}
	}

	/**
	 * Empty values, and values containing the text "EntityOrganizationProfile", leave the stored
	 * NIF unchanged.
	 */
	public void setNif(String nif) {
		if (!TextUtils.isEmpty(nif)) {
			if (!nif.contains("EntityOrganizationProfile")) {
				this.nif = nif;
			}
		}
	}

	/**
	 * Rewrites the field from the stored, rounded discount, so the display matches what save will
	 * send.
	 */
	public void onDiscountPercentageFocusLost() {
		if (view != null) {
			if (entity != null) {
				view.setDiscountPercentage(DialogUtils.formatDecimal(entity.getDiscountPercentage()));
			}
		}
	}

	public void setEntityType(int entityType) { this.entityType = entityType; }

	/**
	 * Rounds to two decimals before storing; needs the working entity, so onSessionReady must have
	 * run in create mode.
	 */
	public void setDiscountPercentage(double percent) {
		double discountRounded = DialogUtils.roundDecimal(percent, 2);
		entity.setDiscountPercentage(discountRounded);
	}

	public void setEntity(Entity entity) {
		this.entity = entity;
	}

	public void setSuppressInit(boolean suppressInit) { this.suppressInit = suppressInit; }

	public void setMode(int mode) { this.mode = mode; }

	public void setSaveToForm(boolean saveToForm) {
		this.saveToForm = saveToForm;
	}
}
