package cn.hy.resource.drawer;

/**
 * What a drawable hands its bitmap drawing to.
 */
public interface DrawerInterface {

	public BitmapDrawerParam getParam();

	public void setDrawerParam(BitmapDrawerParam param);
}
