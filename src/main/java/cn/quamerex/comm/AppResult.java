package cn.quamerex.comm;

/// Description: Represents a standard application result including the result
/// and status.
/// 泛型实现
public class AppResult<T>
{

	public T Result;

	// The application status.
	public AppStatus status = AppStatus.Failed;

	public T getResult() {
		return Result;
	}

	public void setResult(T result) {
		Result = result;
	}

	public AppStatus getStatus() {
		return status;
	}

	public void setStatus(AppStatus status) {
		this.status = status;
	}
}
