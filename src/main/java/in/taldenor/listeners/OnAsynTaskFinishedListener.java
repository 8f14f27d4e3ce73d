package in.taldenor.listeners;

import in.taldenor.models.AsynTaskData;

/**
 * The task name inside asynTaskData lets one listener tell several finished tasks apart.
 */
public interface OnAsynTaskFinishedListener {                       //If AsynTask is implementing this interface, it should have an onAsynTaskFinished() 
	public void onAsynTaskFinished(AsynTaskData asynTaskData);      //method to handle the Control flow once the AsynTask is finished it's execution
}																	//and pass any data that needs to be pushed
