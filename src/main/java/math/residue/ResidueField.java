/*
 * Arithmetic in the prime field of 929 elements, with multiplication and inversion done through
 * precomputed power and logarithm tables. The constructor fills both tables and then builds the
 * constant polynomials 0 and 1 bound to this field. Operands are expected in 0..928.
 */
package math.residue;

import com.google.zxing.pdf417.decoder.ec.ModulusPoly;

/**
 * 소수 929를 법으로 하는 유한체 GF(929)의 산술. 생성원 3으로 만든 지수 표와 로그 표를 사용합니다.
 */
public final class ResidueField {

    public static final ResidueField instance = new ResidueField();

    public final int[] expTable;
    public final int[] logTable;
    public final ModulusPoly zero;
    public final ModulusPoly one;

    public ResidueField() {
        this.expTable = new int[929];
        this.logTable = new int[929];
        int x = 1;
        for (int i = 0; i < 929; i++) {
            expTable[i] = x;
            x = (x * 3) % 929;
        }
        // Stops at 927 because expTable[928] wraps back to 1, which would overwrite logTable[1] =
        // 0 with 928.
        for (int i = 0; i < 928; i++) {
            logTable[expTable[i]] = i;
        }
        // logTable[0] == 0 but this should never be used
        zero = new ModulusPoly(this, new int[]{0});
        one = new ModulusPoly(this, new int[]{1});
    }

    /**
     * @return - 929를 법으로 한 두 값의 합.
     */
    public final int add(int a, int b) {
        return (a + b) % 929;
    }


    /**
     * @return - 929를 법으로 한 두 값의 곱. 로그 표로 계산하며, 한쪽이 0이면 0.
     */
    public final int multiply(int a, int b) {
        if (a == 0 || b == 0) {
            return 0;
        }
        int logSum = logTable[a] + logTable[b];
        // Exponents are added and reduced mod 928, the size of the multiplicative group; for
        // example 3 × 9 gives logs 1 + 2 = 3, and expTable[3] = 27.
        return expTable[logSum % (929 - 1)];
    }


    /**
     * @return - 곱셈 역원. 0에는 역원이 없으므로 ArithmeticException을 던집니다.
     */
    public final int inverse(int a) {
        if (a == 0) {
            throw new ArithmeticException();
        }
        return expTable[(929 - 1) - logTable[a]];
    }

}
