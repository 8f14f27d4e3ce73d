package in.taldenor.listeners;

/**
 * Parent interface for all UI screen listeners
 *
 */
public interface BaseUIListener {                //All the child listeners for the same should implement this
}
