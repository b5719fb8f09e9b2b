/*
 * Serves the list screen a fixed, in-memory catalogue of fifteen bundled libraries, each with a
 * display name, a licence name and its notice text. Paging goes through requestPage and searching
 * through requestSearch. Both answer by calling the callback's onSuccess before they return,
 * without any network request. The three licence kinds are held as name and text constant pairs
 * that several entries share.
 */
package presenter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.api2.ApiCallbacks;
import app.presenter.ListPresenter;
import licenses.OpenSourceLicense;

/**
 * Lists the open-source libraries the app is built with and their licences. The list is local,
 * so pages and searches are answered at once.
 */
public class LicensesPresenter extends ListPresenter<OpenSourceLicense> {

    private static final String APACHE_2 = "Apache License, Version 2.0";
    private static final String APACHE_2_TEXT = "Licensed under the Apache License, Version 2.0 (the \"License\"); "
            + "you may not use this file except in compliance with the License. You may obtain a copy of "
            + "the License at\n\nhttp://www.apache.org/licenses/LICENSE-2.0\n\nUnless required by applicable "
            + "law or agreed to in writing, software distributed under the License is distributed on an "
            + "\"AS IS\" BASIS, WITHOUT WARRANTIES OR CONDITIONS OF ANY KIND, either express or implied. "
            + "See the License for the specific language governing permissions and limitations under the "
            + "License.";
    private static final String MPL_2 = "Mozilla Public License, Version 2.0";
    private static final String MPL_2_TEXT = "This Source Code Form is subject to the terms of the Mozilla "
            + "Public License, v. 2.0. If a copy of the MPL was not distributed with this file, You can "
            + "obtain one at https://mozilla.org/MPL/2.0/.";
    private static final String BOUNCY_CASTLE = "Bouncy Castle Licence";
    private static final String BOUNCY_CASTLE_TEXT = "Copyright (c) 2000 - 2021 The Legion of the Bouncy "
            + "Castle Inc. (https://www.bouncycastle.org)\n\nPermission is hereby granted, free of charge, "
            + "to any person obtaining a copy of this software and associated documentation files (the "
            + "\"Software\"), to deal in the Software without restriction, including without limitation "
            + "the rights to use, copy, modify, merge, publish, distribute, sublicense, and/or sell copies "
            + "of the Software, and to permit persons to whom the Software is furnished to do so, subject "
            + "to the following conditions:\n\nThe above copyright notice and this permission notice shall "
            + "be included in all copies or substantial portions of the Software.\n\nTHE SOFTWARE IS "
            + "PROVIDED \"AS IS\", WITHOUT WARRANTY OF ANY KIND, EXPRESS OR IMPLIED.";

    /**
     * Ids run from 1 to 15 in display order. Arrays.asList gives a fixed-size list, so entries
     * cannot be added or removed at run time.
     */
    private static final List<OpenSourceLicense> LICENSES = Arrays.asList(
            new OpenSourceLicense(1, "AndroidX", APACHE_2, APACHE_2_TEXT),
            new OpenSourceLicense(2, "Material Components for Android", APACHE_2, APACHE_2_TEXT),
            new OpenSourceLicense(3, "Butter Knife", APACHE_2, APACHE_2_TEXT),
            new OpenSourceLicense(4, "Retrofit", APACHE_2, APACHE_2_TEXT),
            new OpenSourceLicense(5, "OkHttp", APACHE_2, APACHE_2_TEXT),
            new OpenSourceLicense(6, "Jackson", APACHE_2, APACHE_2_TEXT),
            new OpenSourceLicense(7, "Gson", APACHE_2, APACHE_2_TEXT),
            new OpenSourceLicense(8, "Picasso", APACHE_2, APACHE_2_TEXT),
            new OpenSourceLicense(9, "Timber", APACHE_2, APACHE_2_TEXT),
            new OpenSourceLicense(10, "SpeedDialView", APACHE_2, APACHE_2_TEXT),
            new OpenSourceLicense(11, "FlexboxLayout", APACHE_2, APACHE_2_TEXT),
            new OpenSourceLicense(12, "RichEditor for Android", APACHE_2, APACHE_2_TEXT),
            new OpenSourceLicense(13, "NoNonsense-FilePicker", MPL_2, MPL_2_TEXT),
            new OpenSourceLicense(14, "Conscrypt", APACHE_2, APACHE_2_TEXT),
            new OpenSourceLicense(15, "Bouncy Castle", BOUNCY_CASTLE, BOUNCY_CASTLE_TEXT));

    @Override
    protected void requestSearch(String query, ApiCallbacks.Callback<List<OpenSourceLicense>> callback) {
        // Locale.ROOT keeps the lowercasing the same on every device language. An empty query is
        // contained in every name and returns all 15 entries.
        String needle = query.toLowerCase(Locale.ROOT);
        List<OpenSourceLicense> result = new ArrayList<>();
        for (OpenSourceLicense license : LICENSES) {
            // Only the library name is searched, not the licence. "castle" finds Bouncy Castle,
            // while "apache" finds nothing even though most entries use that licence.
            if (license.getName().toLowerCase(Locale.ROOT).contains(needle)) {
                result.add(license);
            }
        }
        callback.onSuccess(result);
    }

    @Override
    protected void requestPage(long offset, long limit, ApiCallbacks.Callback<List<OpenSourceLicense>> callback) {
        // Both ends are clamped to the list size. Offset 10 with limit 10 gives entries 10 to 14
        // (5 items), and offset 20 gives from = to = 15 and an empty page.
        int from = (int) Math.min(offset, LICENSES.size());
        int to = (int) Math.min(offset + limit, LICENSES.size());
        // The subList is a view onto the fixed list. Copying it gives the callback a separate list
        // that it can resize.
        callback.onSuccess(new ArrayList<>(LICENSES.subList(from, to)));
    }
}
