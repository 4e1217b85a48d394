/*
 * Base for index tabs: gives HeaderScrollHelper a scrollable view, holds the isCountry flag
 * subclasses check before requesting, and declares refresh(id, shopUserId).
 */
package com.normelin.royal.home.index;

import android.support.v4.app.Fragment;

import com.elsabex.view.stick.HeaderScrollHelper;

public abstract class IndexBaseFragment extends Fragment implements HeaderScrollHelper.ScrollableContainer {

    protected boolean isCountry = false;

    public boolean isCountry() {
        return isCountry;
    }

    public void setCountry(boolean country) {
        isCountry = country;
    }

    public abstract void refresh(String id, String shopUserId);

}
