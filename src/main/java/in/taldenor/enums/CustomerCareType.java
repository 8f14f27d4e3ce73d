/*
 * Maps the two customer care contact kinds to fixed numeric codes, 1 for phone and 2 for email.
 */
package in.taldenor.enums;

public enum CustomerCareType{
    PHONE(1),
    EMAIL(2);
    private int value;
    private CustomerCareType(int value){
        this.value=value;
    }
    public int getValue(){
        return this.value;
    }
}
