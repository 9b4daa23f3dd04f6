/*
 * Base fragment that inflates a layout chosen by name through ResourceIDFinder and looks up
 * widgets by id name. Subclasses supply the layout name and bind views in attachViews.
 * onCreateView runs getLayoutName, inflation, attachViews and then initData in that order, so
 * widget lookups work from attachViews onward. Optional hooks read arguments in onCreate and fill
 * in data after binding.
 */
package com.cyvelix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvelix.utils.ResourceIDFinder;

import org.support.v4.annotation.Nullable;
import org.support.v4.app.Fragment;

/**
 * Fragment的基类
 */
public abstract class BaseFragment extends Fragment {

    private String layoutName;
    private View layoutView;
    /**
     * Kept from onCreateView so inflateLayout can inflate extra layouts; it is null until
     * onCreateView runs.
     */
    private LayoutInflater inflater;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so overrides may read arguments but must not touch widgets.
        getIntentData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.inflater = inflater;
        layoutName = getLayoutName();
        // Inflated with no parent and attachToRoot false; the fragment manager attaches the
        // returned view itself.
        layoutView = this.inflater.inflate(ResourceIDFinder.getResLayoutID(layoutName), null, false);
        // layoutView is assigned first because getWidgetByID without a container searches it.
        attachViews(layoutView);
        initData();
        return layoutView;
    }

    /**
     * 初始化数据以及填充数据到相应的View上面
     */
    protected void initData() {

    }

    /**
     * 获取Intent传递参数
     */
    protected void getIntentData() {
    }

    /**
     * 获取用来充当布局的视图
     *
     * @return 布局的视图
     */
    protected View inflateLayout(String layoutName) {
        return inflater.inflate(ResourceIDFinder.getResLayoutID(layoutName), null, false);
    }


    /**
     * 获取布局中的视图
     *
     * @param idName 布局视图id名称
     * @param <T>    类型
     * @return 布局中的视图
     */
    protected <T extends View> T getWidgetByID(String idName) {
        return getWidgetByID(null, idName);
    }

    /**
     * 获取充当布局中的视图的中的某一个View
     *
     * @param idName     布局视图id名称
     * @param container: 指定一个布局热点视图，表示该视图中的id名称为此id的View
     * @param <T>        类型
     * @return 布局中的视图
     */
    protected <T extends View> T getWidgetByID(View container, String idName) {
        // An id of 0 means no resource has that name, so the lookup fails at once, naming the
        // layout and the id, rather than returning null.
        int id = getResID(idName);
        if (id == 0) {
            throw new IllegalArgumentException("布局" + layoutName + "中，Id名称为：" + idName + "的组件不存在！\n请检查您的代码");
        }
        // Unchecked cast: a widget of another type fails with ClassCastException at the caller's
        // assignment, and a valid id absent from the searched view yields null.
        return (T) (container != null ? container.findViewById(id) : layoutView.findViewById(id));
    }

    /**
     * 获取图片资源ID
     *
     * @param drawableName 图片名称
     * @return 图片id
     */
    protected int getResDrawableID(String drawableName) {
        return ResourceIDFinder.getResDrawableID(drawableName);
    }

    /**
     * 获取控件id
     *
     * @param name 名称
     * @return 组件的id，错误返回0
     */
    protected int getResID(String name) {
        return ResourceIDFinder.getResIdID(name);
    }


    /**
     * 将视图布局和控件消息哟绑定起来，强制子类实现该接口
     */
    protected abstract void attachViews(View layoutView);

    /**
     * 获取布局名称，强制子类实现该接口
     */
    protected abstract String getLayoutName();

}
