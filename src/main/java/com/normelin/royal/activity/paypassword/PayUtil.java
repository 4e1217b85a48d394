/*
 * Shows the dialogs and screens around the wallet pay password: checking that one is set, asking
 * for it before a withdrawal, and reacting when it is wrong or locked. hasSetYuePwd works as a
 * gate. tixian opens the PayDialog password entry only when it returns true, and otherwise reports
 * a cancel. The wrong-password and locked variants all build a PayManagerDialog with the tag
 * setpwdLock. Their payFail handler closes the shared PayDialog and opens WalletFindPwdActivity;
 * they differ only in whether the activity is also finished and what payConfirm does. showLoading
 * and dismissLoading share one static loading dialog, which is rebuilt when the context changes.
 */
package com.normelin.royal.activity.paypassword;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.normelin.royal.ActivityJumpManager;
import com.normelin.royal.activity.mine.WalletChangePwdActivity;
import com.normelin.royal.activity.mine.WalletFindPwdActivity;
import com.normelin.royal.tools.AppTools;
import com.normelin.royal.view.LoadingDialog;
import com.elsabex.dialog.PayDialog;
import com.elsabex.dialog.PayManagerDialog;
import com.solveren.core.base.ConsumerApplication;

import java.lang.ref.WeakReference;

/**
 * 支付密码的工具类
 */
public class PayUtil {

    /**
     * 是否有设置过至惠钱包的支付密码，0没有设置
     *
     * @param context
     * @return
     */
    public static boolean hasSetYuePwd(final FragmentActivity context) {
        // A null activity returns false, with no dialog and no navigation.
        if (context == null) {
            return false;
        }
        // Two login checks are made. If AppTools reports no login, the login screen opens; if
        // ConsumerApplication reports none, the method falls through to false without any dialog.
        if (!AppTools.isLogin()) {
            ActivityJumpManager.toMine_activity_LoginActivity(context);
            return false;
        }
        if (ConsumerApplication.isLogin()) {
            String payPwd = ConsumerApplication.getUserIsSetPayPassword();

            // 0未设置 1设置了
            if ("0".equals(payPwd) || TextUtils.isEmpty(payPwd)) {
                PayManagerDialog dialog = new PayManagerDialog();
                dialog.setTitle("为保证个人钱包资金安全，请设置个人钱包支付密码（非账户登录密码）。", "去设置",
                        "返回", true, true);
                dialog.setPayListener(new PayManagerDialog.PayManagerCallBack() {
                    @Override
                    public void payFail() {
                    }

                    @Override
                    public void payConfirm() {
                        // By the time this runs the method has already returned false, so the
                        // caller has to check again after the password is set.
                        Intent intent = new Intent(context, WalletChangePwdActivity.class);
                        context.startActivity(intent);
                    }
                });
                dialog.show(context.getSupportFragmentManager(), "firstPwd");
            } else if ("1".equals(payPwd)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 提现的支付密码
     *
     * @param context
     * @param callBack
     */
    public static void tixian(final FragmentActivity context, final PayPwdCallBack callBack) {
        if (context == null) {
            return;
        }
        // When no password is set, cancelPay is called at once, even though hasSetYuePwd may have
        // just shown the setup dialog.
        if (hasSetYuePwd(context)) {
            PayDialog.getIntance().showPayDialog(context, new PayDialog.PayFinishCallBack() {
                @Override
                public void payfinish(String password) {
                    if (callBack != null) {
                        // The pay dialog is dismissed, and the password handed over, only when a
                        // callback is present.
                        PayDialog.getIntance().dismissDilog();
                        callBack.getPassword(password);
                    }
                }

                @Override
                public void payCancel() {
                    if (callBack != null) {
                        callBack.cancelPay();
                    }
                }
            });
        } else if (callBack != null) {
            callBack.cancelPay();
        }

    }

    /**
     * The recovery action can also finish the activity when isfinishActivity is true; the
     * two-argument lockPwd below never does.
     */
    public static void lockPwd(final FragmentActivity context, String errMsg, final boolean isfinishActivity) {
        if (context == null) {
            return;
        }
        PayManagerDialog dialog = new PayManagerDialog();
        dialog.setTitle(errMsg, "取消", "找回密码", true, true);
        dialog.setPayListener(new PayManagerDialog.PayManagerCallBack() {
            @Override
            public void payFail() {
                // Closes the PayDialog singleton before starting WalletFindPwdActivity, as every
                // payFail handler in this class does.
                PayDialog.getIntance().dismissDilog();
                Intent mIntent = new Intent(context, WalletFindPwdActivity.class);
                context.startActivity(mIntent);
                // finish runs after startActivity, so the recovery screen has already been
                // launched when this activity closes.
                if(isfinishActivity){
                    context.finish();
                }
            }

            @Override
            public void payConfirm() {
            }
        });
        // Every dialog in this class is shown under this same fragment tag.
        dialog.show(context.getSupportFragmentManager(), "setpwdLock");
    }

    /**
     * Behaves like the four-argument errPwd with isfinishActivity false: going to recovery never
     * finishes the activity.
     */
    public static void errPwd(final FragmentActivity context, String errMsg, final PayPwdAgainCallBack callBack) {
        if (context == null) {
            return;
        }

        PayManagerDialog dialog = new PayManagerDialog();
        dialog.setTitle(errMsg, "重新输入", "忘记密码", true, true);
        dialog.setPayListener(new PayManagerDialog.PayManagerCallBack() {
            @Override
            public void payFail() {
                PayDialog.getIntance().dismissDilog();
                Intent mIntent = new Intent(context, WalletFindPwdActivity.class);
                context.startActivity(mIntent);
            }

            @Override
            public void payConfirm() {
                if (callBack != null) {
                    callBack.enterPwdAgain();
                }
            }
        });
        dialog.show(context.getSupportFragmentManager(), "setpwdLock");
    }


    /**
     * 显示密码被锁定，此时需要输入验证码，进行找回密码的操作
     */
    public static void lockPwd(final FragmentActivity context, String errMsg) {
        if (context == null) {
            return;
        }
        PayManagerDialog dialog = new PayManagerDialog();
        dialog.setTitle(errMsg, "取消", "找回密码", true, true);
        dialog.setPayListener(new PayManagerDialog.PayManagerCallBack() {
            @Override
            public void payFail() {
                PayDialog.getIntance().dismissDilog();
                Intent mIntent = new Intent(context, WalletFindPwdActivity.class);
                context.startActivity(mIntent);
            }

            @Override
            public void payConfirm() {
            }
        });
        dialog.show(context.getSupportFragmentManager(), "setpwdLock");
    }

    //领取红包，添加回调
    public static void redPacketLockPwd(final FragmentActivity context, String errMsg, final PayPwdFaildCallBack payPwdFaildCallBack) {
        if (context == null) {
            return;
        }
        PayManagerDialog dialog = new PayManagerDialog();
        dialog.setTitle(errMsg, "取消", "找回密码", true, true);
        dialog.setPayListener(new PayManagerDialog.PayManagerCallBack() {
            @Override
            public void payFail() {
                PayDialog.getIntance().dismissDilog();
                Intent mIntent = new Intent(context, WalletFindPwdActivity.class);
                context.startActivity(mIntent);
            }

            @Override
            public void payConfirm() {
                // Unlike lockPwd, the other action is reported through pwsFailClick, so the
                // red-packet caller can react to it.
                if (payPwdFaildCallBack != null) {
                    payPwdFaildCallBack.pwsFailClick();
                }
            }
        });
        dialog.show(context.getSupportFragmentManager(), "setpwdLock");
    }


    /**
     * 点击了重新输入按钮的回调
     */
    public interface PayPwdAgainCallBack {
        void enterPwdAgain();
    }

    /**
     * 显示密码被错误几次而，让用户重新输入密码
     */
    public static void errPwd(final FragmentActivity context, String errMsg, final boolean isfinishActivity,
                              final PayPwdAgainCallBack callBack) {
        if (context == null) {
            return;
        }

        PayManagerDialog dialog = new PayManagerDialog();
        dialog.setTitle(errMsg, "重新输入", "忘记密码", true, true);
        dialog.setPayListener(new PayManagerDialog.PayManagerCallBack() {
            @Override
            public void payFail() {
                PayDialog.getIntance().dismissDilog();
                Intent mIntent = new Intent(context, WalletFindPwdActivity.class);
                context.startActivity(mIntent);
                if(isfinishActivity){
                    context.finish();
                }
            }

            @Override
            public void payConfirm() {
                if (callBack != null) {
                    callBack.enterPwdAgain();
                }
            }
        });
        dialog.show(context.getSupportFragmentManager(), "setpwdLock");
    }

    /**
     * 显示提现相关的支付密码的对话框
     */
    public interface PayPwdCallBack {
        void getPassword(String password);

        void cancelPay();
    }

    /**
     * 密码锁定对话框中点击了取消按钮的回调
     */
    public interface PayPwdFaildCallBack {
        void pwsFailClick();
    }

    //显示加载Loading
    private static LoadingDialog dialog;
    /**
     * Held weakly so the static field does not keep the context alive. It is compared by identity
     * to decide whether the cached dialog can be reused.
     */
    private static WeakReference<Context> dialogContext;

    public static void showLoading(Context context) {
        // A new dialog is built when none is cached or the context differs. For example, after
        // showing for activity A, a call with activity B builds and caches a dialog for B.
        if (dialog == null || dialogContext == null || dialogContext.get() != context) {
            dialog = new LoadingDialog(context, "");
            dialogContext = new WeakReference<>(context);
        }
        dialog.show();
    }

    //消失加载Loading
    public static void dismissLoading() {
        // Because the field is set to null, the next showLoading always builds a fresh dialog,
        // even for the same context.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
