/*
 * Maps each currency to a code that getSymbol uses as an index into symbols, so the array order
 * must follow the codes, starting with NONE at 0.
 */
package currency;

public enum Currency {
    NONE(0),
    USD(1), CNY(2), EUR(3), GBP(4), RUB(5), KRW(6), INR(7), JPY(8), AUD(9), CAD(10), HKD(11), SGD(12);
    
    private static final String[] symbols = {
        "", "$", "¥", "€", "£", "₽", "₩", "₹", "¥", "$", "$", "$", "$"
    };
    
    int code;
    
    Currency (int code) {
        this.code = code;
    }

    public String getSymbol() {
        return symbols[code];
    }
}
