/*
 * Runs an applet that fits a three-part galaxy model to a measured rotation curve using three
 * scrollbars. init lays out the controls, reads the galaxy list and registers listeners. Choosing
 * a galaxy loads its data file, which sets each scrollbar range and the disk fields mu and h, then
 * drawGraph rebuilds the model. Later scrollbar moves go through updateGraph, which changes the
 * existing model in place, so drawGraph must have run once first. Scrollbars hold integers scaled
 * by barscale, and every read divides that factor back out.
 */
import java.awt.Font;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.net.URL;

public class rotcurve extends java.applet.Applet {



    public void init() {
        //{{INIT_CONTROLS
        setLayout(null);
        setSize(537, 420);
        // With no layout manager, each component is placed only by the setBounds call after its
        // add.
        add(graph);
        graph.setBackground(java.awt.Color.white);
        graph.setFont(new Font("Dialog", Font.PLAIN, 10));
        graph.setBounds(12, 12, 516, 228);
        add(galSelector);
        galSelector.setBounds(274, 252, 156, 25);
        add(hcdbar);
        hcdbar.setBounds(190, 281, 324, 12);
        // Starting texts are placeholders; setupGal and drawGraph overwrite them with the file's
        // ranges and the current values.
        hcdmin.setText("0");
        hcdmin.setAlignment(java.awt.Label.CENTER);
        add(hcdmin);
        hcdmin.setBounds(190, 293, 24, 24);
        hcdvalue.setText("5");
        hcdvalue.setAlignment(java.awt.Label.CENTER);
        add(hcdvalue);
        hcdvalue.setBounds(214, 293, 276, 24);
        hcdmax.setText("20");
        hcdmax.setAlignment(java.awt.Label.CENTER);
        add(hcdmax);
        hcdmax.setBounds(490, 293, 24, 24);
        add(hsbar);
        hsbar.setBounds(190, 329, 324, 12);
        hsmin.setText("0");
        hsmin.setAlignment(java.awt.Label.CENTER);
        add(hsmin);
        hsmin.setBounds(190, 341, 24, 24);
        hsmax.setText("20");
        hsmax.setAlignment(java.awt.Label.CENTER);
        add(hsmax);
        hsmax.setBounds(490, 341, 24, 24);
        hsvalue.setText("10");
        hsvalue.setAlignment(java.awt.Label.CENTER);
        add(hsvalue);
        hsvalue.setBounds(214, 341, 276, 24);
        add(dmlrbar);
        dmlrbar.setBounds(190, 377, 324, 12);
        dmlrmin.setText("0");
        dmlrmin.setAlignment(java.awt.Label.CENTER);
        add(dmlrmin);
        dmlrmin.setBounds(190, 389, 24, 24);
        dmlrmax.setText("100");
        dmlrmax.setAlignment(java.awt.Label.CENTER);
        add(dmlrmax);
        dmlrmax.setBounds(490, 389, 24, 24);
        dmlrvalue.setText("50");
        dmlrvalue.setAlignment(java.awt.Label.CENTER);
        add(dmlrvalue);
        dmlrvalue.setBounds(214, 389, 276, 24);
        label1.setText("Halo Central Density");
        label1.setAlignment(java.awt.Label.CENTER);
        add(label1);
        label1.setBounds(22, 281, 168, 13);
        label1u.setText("[0.001 Msun/pc^3]");
        label1u.setAlignment(java.awt.Label.CENTER);
        add(label1u);
        label1u.setBounds(22, 294, 168, 13);
        label2.setText("Halo Core Radius");
        label2.setAlignment(java.awt.Label.CENTER);
        add(label2);
        label2.setBounds(22, 329, 168, 13);
        label2u.setText("[kiloparsecs]");
        label2u.setAlignment(java.awt.Label.CENTER);
        add(label2u);
        label2u.setBounds(22, 341, 168, 13);
        label3.setText("Disk Mass to Light Ratio");
        label3.setAlignment(java.awt.Label.CENTER);
        add(label3);
        label3.setBounds(22, 377, 168, 13);
        label3u.setText("[Solar Units]");
        label3u.setAlignment(java.awt.Label.CENTER);
        add(label3u);
        label3u.setBounds(22, 390, 168, 13);
        label4.setText("Galaxy");
        label4.setAlignment(java.awt.Label.CENTER);
        add(label4);
        label4.setBounds(106, 252, 168, 24);
        //}}

        // Read the galaxy list file named by the "list" parameter.

        getGals(getParameter("list"));

        // Listeners are attached only after the first galaxy has been loaded and drawn.
        SymAdjustment lAdjustmentListener = new SymAdjustment();
        hcdbar.addAdjustmentListener(lAdjustmentListener);
        hsbar.addAdjustmentListener(lAdjustmentListener);
        dmlrbar.addAdjustmentListener(lAdjustmentListener);
        SymItem lSymItem = new SymItem();
        galSelector.addItemListener(lSymItem);
    }

    //{{DECLARE_CONTROLS
    rotGraph graph = new rotGraph();
    java.awt.Choice galSelector = new java.awt.Choice();
    /**
     * The 0..10 range is a placeholder that setupGal replaces. With a visible amount of 1, the
     * highest reachable value is the maximum minus 1, so a file maximum of 20 tops out at 19.99.
     */
    java.awt.Scrollbar hcdbar = new java.awt.Scrollbar(java.awt.Scrollbar.HORIZONTAL, 0, 1, 0, 10);
    java.awt.Label hcdmin = new java.awt.Label();
    java.awt.Label hcdvalue = new java.awt.Label();
    java.awt.Label hcdmax = new java.awt.Label();
    java.awt.Scrollbar hsbar = new java.awt.Scrollbar(java.awt.Scrollbar.HORIZONTAL, 0, 1, 0, 10);
    java.awt.Label hsmin = new java.awt.Label();
    java.awt.Label hsmax = new java.awt.Label();
    java.awt.Label hsvalue = new java.awt.Label();
    java.awt.Scrollbar dmlrbar = new java.awt.Scrollbar(java.awt.Scrollbar.HORIZONTAL, 0, 1, 0, 10);
    java.awt.Label dmlrmin = new java.awt.Label();
    java.awt.Label dmlrmax = new java.awt.Label();
    java.awt.Label dmlrvalue = new java.awt.Label();
    java.awt.Label label1 = new java.awt.Label();
    java.awt.Label label1u = new java.awt.Label();
    java.awt.Label label2 = new java.awt.Label();
    java.awt.Label label2u = new java.awt.Label();
    java.awt.Label label3 = new java.awt.Label();
    java.awt.Label label3u = new java.awt.Label();
    java.awt.Label label4 = new java.awt.Label();
    //}}

    final int barscale = 100; // Scrollbars are integers.

    /**
     * Set by setupGal and read by drawGraph: mu and h are the disk surface brightness and the
     * scale radius in kpc, and data is the list head.
     */
    double mu, h;
    rotdata data;
    Galaxy gal;

    void getGals(String list) {
        // A missing or empty parameter falls back to galaxies.dat.
        if ((list == null) || (list.length() == 0)) {
            list = "galaxies.dat";
        }

        try {
            // The name is added to the code base's path, so it resolves in the directory the
            // applet came from.
            URL sURL = new URL(getCodeBase(), getCodeBase().getFile() + list);
            BufferedReader in = new BufferedReader(new InputStreamReader(sURL.openStream()));
            StreamTokenizer Gal = new StreamTokenizer(in);
            Gal.commentChar('#');
            // Each token becomes one choice entry, and text after # is skipped. The first entry is
            // then selected and its "<name>.rc.dat" file is loaded.
            while (Gal.nextToken() != StreamTokenizer.TT_EOF) {
                galSelector.addItem(Gal.sval);
            }
            in.close();
            galSelector.select(0);
            setupGal(galSelector.getItem(0) + ".rc.dat");
        } catch (Exception e) {
            // Failures are only printed, which leaves no galaxy loaded and graph.myGal unset.
            System.out.println("getGals: " + e.getClass().getName() + " " + e.getMessage());
        }
    }

    void setupGal(String file) {
        try {
            // Use a stream tokenizer for simplicity.
            System.out.println(file);

            // Resolve the file against the code base.
            URL sURL = new URL(getCodeBase(), getCodeBase().getFile() + file);

            BufferedReader in = new BufferedReader(new InputStreamReader(sURL.openStream()));
            StreamTokenizer Gal = new StreamTokenizer(in);
            Gal.commentChar('#');

            // Read control data.
            Gal.nextToken();
            // Six leading numbers give, in order, the minimum and maximum of the mass-to-light
            // ratio, the halo density and the halo core radius. Each is truncated to an int, shown
            // in a side label and multiplied by barscale; for example 0 and 20 give a bar range of
            // 0 to 2000, with the bar starting at its minimum.
            Integer min_masstolight = new Integer((int) Gal.nval);
            dmlrmin.setText(min_masstolight.toString());
            dmlrbar.setMinimum(min_masstolight.intValue() * barscale);
            dmlrbar.setValue(min_masstolight.intValue() * barscale);

            Gal.nextToken();
            Integer max_masstolight = new Integer((int) Gal.nval);
            dmlrmax.setText(max_masstolight.toString());
            dmlrbar.setMaximum(max_masstolight.intValue() * barscale);

            Gal.nextToken();
            Integer min_halodensity = new Integer((int) Gal.nval);
            hcdmin.setText(min_halodensity.toString());
            hcdbar.setMinimum(min_halodensity.intValue() * barscale);
            hcdbar.setValue(min_halodensity.intValue() * barscale);

            Gal.nextToken();
            Integer max_halodensity = new Integer((int) Gal.nval);
            hcdmax.setText(max_halodensity.toString());
            hcdbar.setMaximum(max_halodensity.intValue() * barscale);

            Gal.nextToken();
            Integer min_halocore = new Integer((int) Gal.nval);
            hsmin.setText(min_halocore.toString());
            hsbar.setMinimum(min_halocore.intValue() * barscale);
            hsbar.setValue(min_halocore.intValue() * barscale);

            Gal.nextToken();
            Integer max_halocore = new Integer((int) Gal.nval);
            hsmax.setText(max_halocore.toString());
            hsbar.setMaximum(max_halocore.intValue() * barscale);

            // Main input loop of data file.

            int i;
            double r, vel, error;
            final int nmparms = 4;

            // Four numbers are read and discarded; the next two are mu and h.
            for (i = 0; i < nmparms; i++) {
                Gal.nextToken();
            }

            Gal.nextToken();
            mu = Gal.nval;
            Gal.nextToken();
            h = Gal.nval;
            // The empty row becomes the tail. Each triple is put in front, so the head ends up as
            // the last row of the file, which rotGraph uses for its scales.
            data = new rotdata();

            // Rows are radius, velocity and error triples, read until end of file.
            while (Gal.nextToken() != StreamTokenizer.TT_EOF) {
                r = Gal.nval;
                Gal.nextToken();
                vel = Gal.nval;
                Gal.nextToken();
                error = Gal.nval;

                data = new rotdata(r, vel, error, data);
            }
            in.close();
        } catch (Exception e) {
            System.out.println("setupGal: " + e.getClass().getName() + " " + e.getMessage());
        }
        // Runs whether or not reading succeeded, so after a failure the model is rebuilt from
        // whatever mu, h and data still hold.
        drawGraph();
    }


    void drawGraph() {
        // The density bar counts units of 0.001 Msun/pc^3, and the core bar counts kiloparsecs,
        // converted here to parsecs. For example, bars at 500 and 1000 give 0.005 and 10000. h
        // goes in as kpc because Galaxy multiplies it, and the bulge is fixed at zero.
        graph.myGal = new Galaxy(0.001 * hcdbar.getValue() / barscale,
                1000. * hsbar.getValue() / barscale,
                mu, 1. * dmlrbar.getValue() / barscale,
                h, 0, 0);
        graph.myData = data;
        // touch draws the grid and data at once through a borrowed Graphics, which is disposed
        // straight after. repaint then schedules paint, which redraws everything including the
        // model curves.
        java.awt.Graphics g = graph.getGraphics();
        graph.touch(g);
        g.dispose();
        graph.repaint();
        hcdvalue.setText(new Double((1. * hcdbar.getValue()) / barscale).toString());
        hsvalue.setText(new Double((1. * hsbar.getValue()) / barscale).toString());
        dmlrvalue.setText(new Double((1. * dmlrbar.getValue()) / barscale).toString());
    }


    /**
     * Mutating the existing Galaxy keeps mu and h. setDisk is needed so that the disk density
     * follows the new ratio.
     */
    void updateGraph() {
        // Parameters have changed but use the existing data.

        graph.myGal.setHalo(0.001 * hcdbar.getValue() / barscale,
                1000. * hsbar.getValue() / barscale);
        graph.myGal.setDisk(1. * dmlrbar.getValue() / barscale);

        graph.repaint();
        hcdvalue.setText(new Double((1. * hcdbar.getValue()) / barscale).toString());
        hsvalue.setText(new Double((1. * hsbar.getValue()) / barscale).toString());
        dmlrvalue.setText(new Double((1. * dmlrbar.getValue()) / barscale).toString());
    }


    class SymAdjustment implements java.awt.event.AdjustmentListener {
        public void adjustmentValueChanged(java.awt.event.AdjustmentEvent event) {
            Object object = event.getSource();
            // Routes by event source; every branch ends in updateGraph.
            if (object == hcdbar)
                hcdbar_AdjustmentValueChanged(event);
            else if (object == hsbar)
                hsbar_AdjustmentValueChanged(event);
            else if (object == dmlrbar)
                dmlrbar_AdjustmentValueChanged(event);
        }
    }


    void hcdbar_AdjustmentValueChanged(java.awt.event.AdjustmentEvent event) {
        updateGraph();
    }


    void hsbar_AdjustmentValueChanged(java.awt.event.AdjustmentEvent event) {
        // Parameters have changed but use the existing data.

        updateGraph();
    }


    void dmlrbar_AdjustmentValueChanged(java.awt.event.AdjustmentEvent event) {
        // Parameters have changed but use the existing data.

        updateGraph();
    }


    class SymItem implements java.awt.event.ItemListener {
        public void itemStateChanged(java.awt.event.ItemEvent event) {
            Object object = event.getSource();
            if (object == galSelector)
                galSelector_ItemStateChanged(event);
        }
    }


    void galSelector_ItemStateChanged(java.awt.event.ItemEvent event) {
        // A new selection reloads the ranges and data and resets each bar to the file minimum.
        // drawGraph then builds a fresh Galaxy.
        setupGal(galSelector.getSelectedItem() + ".rc.dat");
    }
}
