package com.bravora.commonutils.mvvmbase;

import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;

/**
 * Base of the screens built as view model plus data-bound layout. onCreate sets the content from
 * {@link #getLayoutId()} through DataBindingUtil (so {@link #binding} is the layout's binding,
 * observing with this activity as lifecycle owner), then takes the view model from
 * {@link #bindViewModel()} and lets the subclass attach its observers in
 * {@link #bindViewModelEvent(ViewModel)}. Subclasses read the intent and fill the views after
 * super.onCreate.
 */
public abstract class BaseMVVMActivity<VM extends ViewModel, B extends ViewDataBinding> extends AppCompatActivity {

    protected VM viewModel;
    protected B binding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate has to come first, because the action bar and content calls below need
        // the activity's compat delegate set up.
        super.onCreate(savedInstanceState);
        // These screens draw their own title bar.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // If the layout is not a data-binding layout, this returns null and the next line throws.
        binding = DataBindingUtil.setContentView(this, getLayoutId());
        // Without a lifecycle owner, LiveData bound in the layout would not update the views.
        binding.setLifecycleOwner(this);
        // The binding already exists here, so bindViewModel may set layout variables. viewModel is
        // assigned before bindViewModelEvent, which receives it.
        viewModel = bindViewModel();
        bindViewModelEvent(viewModel);
    }

    /** The layout of this screen; it has to be a data-binding layout. */
    @LayoutRes
    protected abstract int getLayoutId();

    /** Makes (or returns) this screen's view model. */
    protected abstract VM bindViewModel();

    /** Attaches the screen's observers to the view model; called once, right after bindViewModel. */
    protected void bindViewModelEvent(VM viewModel) {
    }

    /** The text of a string resource. */
    protected String getSourceString(int resId) {
        return getString(resId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // binding is null if onCreate stopped before setContentView.
        if (binding != null) {
            binding.unbind();
        }
    }
}
