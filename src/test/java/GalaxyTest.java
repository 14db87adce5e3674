import static org.junit.jupiter.api.Assertions.*;

import java.util.function.DoubleUnaryOperator;
import org.junit.jupiter.api.Test;

class GalaxyTest {

    @Test
    void velocitiesMatchValuesWorkedByHand() {
        Galaxy gal = new Galaxy(0.01, 5000, 21.65, 1.0, 3.0, 0, 0);
        // Halo at r = a: v^2 = 4 pi G rho a^2 (1 - pi/4) = 2899.0.
        assertEquals(53.843, gal.haloVel(5000), 1e-3);
        // Disk at r = 2h (x = 1), from tabulated I0 K0 - I1 K1 = 0.192866 and Sigma0 = 140:
        // v^2 = 4 pi G 140 * 3000 * 0.192866 = 4377.1.
        assertEquals(66.160, gal.diskVel(6000), 1e-3);
        assertEquals(0, gal.bulgeVel(6000));
        // Bulge: v = sqrt(G M r) / (r + a) = sqrt(4.30e10) / 2000.
        gal.setBulge(1e10, 1000);
        assertEquals(103.682, gal.bulgeVel(1000), 1e-3);
        // G itself: one solar mass at 1 AU (4.8481e-6 pc) holds the Earth at 29.78 km/s.
        assertEquals(29.78, new Galaxy(0, 1, 21.65, 1.0, 3.0, 1, 0).bulgeVel(4.8481e-6), 0.01);
        double h = gal.haloVel(1000), d = gal.diskVel(1000), b = gal.bulgeVel(1000);
        assertEquals(Math.sqrt(h * h + d * d + b * b), gal.totVel(1000), 1e-9);
        // Four times the M/L doubles the disk velocity; setHalo replaces the halo.
        gal.setDisk(4.0);
        assertEquals(2 * 66.160, gal.diskVel(6000), 2e-3);
        gal.setHalo(0.04, 5000);
        assertEquals(2 * 53.843, gal.haloVel(5000), 2e-3);
    }

    @Test
    void besselBranchesMeetAtTheirSplits() {
        Galaxy gal = new Galaxy(0, 1, 21.4, 3, 2.7, 0, 0);
        DoubleUnaryOperator[] below375 = {gal::bessI0, gal::bessI1}, below2 = {gal::bessK0, gal::bessK1};
        for (DoubleUnaryOperator f : below375) {
            assertEquals(f.applyAsDouble(3.7499), f.applyAsDouble(3.75), 1e-3 * Math.abs(f.applyAsDouble(3.7499)));
        }
        for (DoubleUnaryOperator f : below2) {
            assertEquals(f.applyAsDouble(1.9999), f.applyAsDouble(2), 1e-3 * f.applyAsDouble(1.9999));
        }
        // The disk changes smoothly across r = 7.5 h, where x = r / (2h) = 3.75.
        assertEquals(gal.diskVel(20200), gal.diskVel(20300), 1);
        assertTrue(gal.diskVel(20400) < gal.diskVel(20000));
    }
}
