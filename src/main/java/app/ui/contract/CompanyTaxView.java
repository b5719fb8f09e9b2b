package app.ui.contract;

import com.jalnonix.core.api.models.user.VatMode;
import com.jalnonix.core.api.models.user.configuration.IrpfEstimationMode;

import java.util.List;

/**
 * Contract of the VAT mode / IRPF estimation mode screen (ConfigIvaIRPFFragment) driven by
 * CompanyTaxPresenter.
 */
public interface CompanyTaxView extends BaseView {

    void showProgress();

    void hideProgress();

    void showErrorAndFinish(String errorMessage);

    void showIrpfModePicker(List<IrpfEstimationMode> modeList, IrpfModeListener irpfModeListener);

    void showVatModePicker(List<VatMode> vatModeList, VatModeListener vatModeListener);

    void showIrpfSection();

    void hideIrpfSection();

    void setIrpfName(String irpfName);

    void setVatName(String vatName);

    /**
     * Help text of the estimation modes of a self-employed company.
     */
    void showAutonomoEstimationHelp();

    /**
     * Help text of the estimation modes of a society.
     */
    void showSocietyEstimationHelp();

    interface IrpfModeListener {
        void onIrpfModeSelected(IrpfEstimationMode irpfEstimationMode);
    }

    interface VatModeListener {
        void onVatModeSelected(VatMode vatMode);
    }
}
