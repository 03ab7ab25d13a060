/* Host app stand-in: the contact search of the forward screen; a(uins, …) marks the picked uins. */
package com.tencent.mobileqq.search.fragment;

import java.util.List;

public class ContactSearchFragment {
    public List<?> picked;

    public void a(List<?> uins, List<?> unchangeableUins) {
        picked = uins;
    }
}
