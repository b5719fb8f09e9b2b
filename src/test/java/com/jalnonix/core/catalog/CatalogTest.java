package com.jalnonix.core.catalog;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.jalnonix.core.AppTest;
import com.jalnonix.core.ui.activities.MainActivity;
import com.jalnonix.core.ui.fragments.catalogo.CatalogoFragment;
import com.jalnonix.core.ui.fragments.catalogo.products.DetailProductFragment;
import com.telnenix.jalnonix.alpha.R;

import org.junit.Test;

public class CatalogTest extends CatalogAppTest {

    @Test
    public void browseAndCreateProduct() {
        product(500, "Tornillo", "T1", 2.5);
        MainActivity main = signIn();
        waitFor(() -> current(main) != null);
        main.findViewById(R.id.buttonIconTintedCatalogo).performClick();
        waitFor(() -> current(main) instanceof CatalogoFragment);
        Fragment f = current(main);
        waitFor(() -> texts(f.getView()).contains("Tornillo"));
        System.out.println("TEXTS " + texts(f.getView()));
        f.getView().findViewById(R.id.fab_new).performClick();
        waitFor(() -> current(main) instanceof DetailProductFragment);
        Fragment d = current(main);
        ((TextInputLayout) d.getView().findViewById(R.id.textInputLayoutName)).getEditText().setText("Tuerca");
        ((TextInputLayout) d.getView().findViewById(R.id.textInputLayoutCodigoProducto)).getEditText().setText("TU");
        ((TextInputLayout) d.getView().findViewById(R.id.textInputLayoutPrecioUnitario)).getEditText().setText("3");
        d.getView().findViewById(R.id.buttonSave).performClick();
        waitFor(() -> server.store().coll(1, "products").size() == 2);
        System.out.println("STORED " + server.store().coll(1, "products"));
        waitForTexts(d.getView(), "Tuerca");
        main.onBackPressed();
        waitFor(() -> current(main) instanceof CatalogoFragment);
        waitForTexts(current(main).getView(), "Tornillo", "Tuerca");
    }
}
