/*
 * Fragment for phone plus SMS-code login. onCreateView inflates the layout, builds a
 * PhoneLoginPresenter bound to this view, wires the back, get-code and login controls, and
 * registers on the default EventBus. Get-code and login clicks clear the error line and pass
 * trimmed input to the presenter. The public toast, error and progress methods form the view's
 * display surface. A LoginEvent delivered on the main thread toasts success and finishes the host
 * activity. onDestroyView dismisses any dialog and unregisters.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garrilix.wifi.bean.LoginEvent;
import com.garrilix.wifi.utils.ToastUtils;
import com.quliang.jsb.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 手机号 + 短信验证码登录页，输入检查和请求交给 PhoneLoginPresenter；登录成功 (LoginEvent) 后关闭页面。
 */
public class LoginView extends Fragment implements View.OnClickListener {

    private PhoneLoginPresenter presenter;
    private EditText phoneEt;
    private EditText codeEt;
    private TextView errorTv;
    private ProgressDialog progressDialog;

    public static LoginView newInstance() {
        LoginView fragment = new LoginView();
        // An empty Bundle is set so the fragment has non-null arguments from creation.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_login, container, false);
        presenter = new PhoneLoginPresenter(getActivity(), this);
        phoneEt = root.findViewById(R.id.login_phone_et);
        codeEt = root.findViewById(R.id.login_code_et);
        errorTv = root.findViewById(R.id.login_error_tv);
        root.findViewById(R.id.login_back).setOnClickListener(this);
        root.findViewById(R.id.login_get_code).setOnClickListener(this);
        root.findViewById(R.id.login_btn).setOnClickListener(this);
        // The isRegistered check keeps a recreated view from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return root;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.login_back) {
            requireActivity().finish();
        } else if (id == R.id.login_get_code) {
            // Clearing the error line first means an old message never sits beside a new request's
            // result.
            errorTv.setText("");
            presenter.requestCode(phoneEt.getText().toString().trim());
        } else if (id == R.id.login_btn) {
            errorTv.setText("");
            presenter.login(phoneEt.getText().toString().trim(), codeEt.getText().toString().trim());
        }
    }

    public void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    public void showError(String msg) {
        // errorTv is null before onCreateView, so calls that arrive earlier are ignored.
        if (errorTv != null) {
            errorTv.setText(msg);
        }
    }

    public void showProgress(String msg, boolean cancelable) {
        // Without an attached activity there is no context for the dialog, so nothing is shown.
        if (getActivity() == null) {
            return;
        }
        // One dialog is created lazily and reused; later calls only update its message and whether
        // it can be cancelled.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(cancelable);
        progressDialog.show();
    }

    public void showLoading() {
        showProgress("加载中...", true);
    }

    public void hideLoading() {
        // Does nothing when no dialog exists or it is already hidden, so any callback path can
        // call it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        // Events that arrive after detachment are skipped, because finishing needs the activity.
        if (getActivity() != null) {
            showToast("登录成功");
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissing first keeps no dialog tied to the closing view; unregistering pairs with the
        // register in onCreateView, so a later LoginEvent no longer reaches this view.
        hideLoading();
        EventBus.getDefault().unregister(this);
    }
}
