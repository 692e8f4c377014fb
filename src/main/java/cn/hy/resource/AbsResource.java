/*
 * Base resource holding an Identity, a use counter and a completion flag. Subclasses supply
 * initData and release. afterInit marks the resource completed, so isCompleted turns true only
 * after initialisation.
 */
package cn.hy.resource;

public abstract class AbsResource implements IResource{
	private Identity identity;
	/**
	 * 使用次数
	 */
	private int useCount;
	private boolean isCompleted; // 资源是初始化是否完成
	
	public AbsResource(Identity resDesc){
		this.identity = resDesc;
	}
	
	public AbsResource(int version, String url, int type) {
		// Builds the identity with the default density from the three-argument Identity
		// constructor.
		this.identity = new Identity(version, url, type);
	}
	
	@Override
	public int getUseCount() {
		return useCount;
	}
	
	public void setUseCount(int useCount) {
		this.useCount = useCount;
	}
	
	@Override
	public void decreaseUseCount() {
		// Plain unsynchronised counter with no lower bound.
		this.useCount--;
	}
	
	@Override
	public Identity getIdentity() {
		return identity;
	}
	
	@Override
	public void increaseUseCount() {
		this.useCount++;
	}

	@Override
	public boolean isCompleted() {
		return isCompleted;
	}

	protected void setCompleted(boolean isCompleted) {
		this.isCompleted = isCompleted;
	}
	
	@Override
	public void afterInit(){
		setCompleted(true);
	}
}
