/*
 * Holds one lazily created shared instance whose stack collects the BaseFragment objects pushed
 * through add() and exposed by getStackBaseFrm().
 */
package com.normelin.royal.register;

import com.normelin.royal.fragment.BaseFragment;

import java.util.Stack;

public class StackFragment {
    public static StackFragment sfrm;
    public Stack<BaseFragment> stackBaseFrm = new Stack<BaseFragment>();

    /**
     * Created on the first call and returned unchanged on every later call.
     */
    public static StackFragment getInstance() {
        if (sfrm == null) {
            sfrm = new StackFragment();
        }
        return sfrm;
    }

    public Stack<BaseFragment> getStackBaseFrm() {
        return stackBaseFrm;
    }

    public void add(BaseFragment frm) {
        stackBaseFrm.add(frm);
    }

}
