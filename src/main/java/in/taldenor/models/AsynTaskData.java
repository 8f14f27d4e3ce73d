package in.taldenor.models;

/*
 * Data required for OnAsynTaskFinishedListener. Currently passes the name of task and the data to be passed to the callback method
 * Can add more based on requirement
 */
public class AsynTaskData {
	private String asynTaskName;
	/**
	 * This is typed as Object, so the listener must cast it to whatever the named task produced.
	 */
	private Object data;
	
	/**
	 * Both fields stay null until the setters are called.
	 */
	public AsynTaskData(){}
	
	public AsynTaskData(String asynTaskName, Object data) {
		this.asynTaskName = asynTaskName;
		this.data = data;
	}
	
	public String getAsynTaskName() {
		return asynTaskName;
	}
	public void setAsynTaskName(String asynTaskName) {
		this.asynTaskName = asynTaskName;
	}
	public Object getData() {
		return data;
	}
	public void setData(Object data) {
		this.data = data;
	}
}
