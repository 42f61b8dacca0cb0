/*
 * Generic callback passing the selected item of type T together with the int whichOne.
 */
package unnamed;

/**
 * 列表、选择类
 * 被选中回调
 */
public interface ItemSelectListener<T> {

    void onItemSelected(T t, int whichOne);
}
