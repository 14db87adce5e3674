/*
 * Drives the applet end to end against the files under web/. Each test builds it through start,
 * which attaches a stub serving the given parameters, shows it in the frame and runs init on the
 * event thread. The tests then read the galaxy selector, the three sliders with their labels, the
 * linked data rows and the graph's Galaxy. They also send item and adjustment events to check that
 * choosing a galaxy reloads everything while moving a slider only alters the existing Galaxy.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.net.URL;
import java.util.Map;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** The applet as its host runs it: shown in a frame, given a stub whose code base is web/, then init(). */
class RotcurveTest {

    /**
     * JUnit makes a new test instance for each test, so each test gets its own frame, and close
     * disposes it so no window outlives its test.
     */
    Frame frame = new Frame();

    @AfterEach
    void close() {
        frame.dispose();
    }

    rotcurve start(Map<String, String> params) throws Exception {
        // Both the document base and the code base point at web/, which holds the list and the
        // galaxy files whose contents the assertions expect.
        URL codeBase = new File("web").toURI().toURL();
        rotcurve applet = new rotcurve();
        applet.setStub(new AppletStub() {
            public boolean isActive() { return true; }
            public URL getDocumentBase() { return codeBase; }
            public URL getCodeBase() { return codeBase; }
            // Map.of gives null for an absent key, so an empty map makes every parameter read as
            // unset.
            public String getParameter(String name) { return params.get(name); }
            public AppletContext getAppletContext() { return null; }
            public void appletResize(int width, int height) { }
        });
        frame.add(applet);
        frame.setSize(560, 460);
        frame.setVisible(true);
        // invokeAndWait blocks until init returns, so the assertions below see the fields it set.
        EventQueue.invokeAndWait(applet::init); // no paint runs before init has set the data
        return applet;
    }

    static int rows(rotdata data) {
        int n = 0;
        // Stops before the final node, whose next is null, so the empty tail node is not counted
        // as a row.
        for (rotdata e = data; e.next != null; e = e.next) n++;
        return n;
    }

    @Test
    void startLoadsTheListAndTheFirstGalaxy() throws Exception {
        rotcurve applet = start(Map.of("list", "galaxies.dat"));
        assertEquals(2, applet.galSelector.getItemCount());
        assertEquals("NGC3198", applet.galSelector.getItem(0));
        assertEquals("DDO154", applet.galSelector.getItem(1));
        // NGC3198.rc.dat: M/L 0 to 6, density 1 to 100, core 1 to 20; each slider at its minimum.
        assertEquals(0, applet.dmlrbar.getMinimum());
        // The sliders hold the file's values times 100: M/L 6 gives 600, density 100 gives 10000
        // and core 20 gives 2000.
        assertEquals(600, applet.dmlrbar.getMaximum());
        assertEquals(100, applet.hcdbar.getValue());
        assertEquals(10000, applet.hcdbar.getMaximum());
        assertEquals(100, applet.hsbar.getValue());
        assertEquals(2000, applet.hsbar.getMaximum());
        assertEquals("100", applet.hcdmax.getText());
        assertEquals("1.0", applet.hcdvalue.getText());
        assertEquals(15, rows(applet.data));
        assertEquals(30.1, applet.data.radius); // the head is the last row of the file
        assertSame(applet.data, applet.graph.myData);
        assertEquals(21.4, applet.graph.myGal.diskmu0);
        assertEquals(2700, applet.graph.myGal.diskh);
        // Density slider 100 becomes halorhoc 0.001, and core slider 100 becomes haloa 1000.
        assertEquals(0.001, applet.graph.myGal.halorhoc, 1e-12);
        assertEquals(1000, applet.graph.myGal.haloa, 1e-9);
    }

    @Test
    void missingListParameterFallsBackToGalaxiesDat() throws Exception {
        rotcurve applet = start(Map.of());
        assertEquals(2, applet.galSelector.getItemCount());
        assertEquals(15, rows(applet.data));
    }

    @Test
    void choosingAGalaxyReloadsItsFile() throws Exception {
        rotcurve applet = start(Map.of("list", "galaxies.dat"));
        // Moving off the minimum first lets the value of 100 below show that the new file reset
        // the slider; setValue alone fires no listener.
        applet.hcdbar.setValue(5000);
        applet.galSelector.select(1);
        // Choice.select fires no ItemEvent, so the event is dispatched by hand to reach the
        // applet's handler.
        applet.galSelector.dispatchEvent(new ItemEvent(applet.galSelector,
                ItemEvent.ITEM_STATE_CHANGED, "DDO154", ItemEvent.SELECTED));
        assertEquals(15, rows(applet.data));
        assertEquals(7.5, applet.data.radius);
        assertEquals(44, applet.data.v_rot); // DDO154's outermost row
        assertEquals(500, applet.dmlrbar.getMaximum());
        assertEquals(1000, applet.hsbar.getMaximum());
        assertEquals(100, applet.hcdbar.getValue());
        // Core maximum 10 becomes slider maximum 1000, the same factor of 100 as before.
        assertEquals("10", applet.hsmax.getText());
        assertEquals(500, applet.graph.myGal.diskh);
        assertEquals(23.2, applet.graph.myGal.diskmu0);
        assertEquals(0.001, applet.graph.myGal.halorhoc, 1e-12);
    }

    void move(Scrollbar bar, int value) {
        // setValue sends no AdjustmentEvent, so move dispatches one carrying the new value, as a
        // user drag would.
        bar.setValue(value);
        bar.dispatchEvent(new AdjustmentEvent(bar, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED,
                AdjustmentEvent.TRACK, value));
    }

    @Test
    void eachSliderChangesItsParameterAndLabel() throws Exception {
        rotcurve applet = start(Map.of("list", "galaxies.dat"));
        rotdata data = applet.data;
        Galaxy gal = applet.graph.myGal;

        move(applet.hcdbar, 1250);
        // 1250 / 100000 = 0.0125 for the density, and the label shows 1250 / 100 = 12.5.
        assertEquals(0.0125, gal.halorhoc, 1e-12);
        assertEquals("12.5", applet.hcdvalue.getText());

        move(applet.hsbar, 480);
        // 480 × 10 = 4800 for haloa, and the label shows 480 / 100 = 4.8.
        assertEquals(4800, gal.haloa, 1e-9);
        assertEquals("4.8", applet.hsvalue.getText());

        move(applet.dmlrbar, 300);
        assertEquals(3.0, gal.diskmonl, 1e-12);
        // Sigma0 = M/L × 140 × 10^(−0.4 (mu0 − 21.65)); with mu0 = 21.4 this is 3 × 140 × 1.259 ≈
        // 528.7.
        assertEquals(3 * 140 * Math.pow(10, -0.4 * (21.4 - 21.65)), gal.diskSig0, 1e-9);
        assertEquals("3.0", applet.dmlrvalue.getText());

        // The sliders change fields of the existing Galaxy; they neither reload the rows nor
        // replace the Galaxy.
        assertSame(data, applet.data);
        assertSame(data, applet.graph.myData);
        assertSame(gal, applet.graph.myGal);
    }
}
