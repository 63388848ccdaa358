package beltetec;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Borderless, always-on-top, screen-sized window that shows one kitten centred on black.
 */
class PrankLol extends JPanel implements ActionListener
{
	JFrame frame;
    /**
     * Images are named kitten1.png to kitten4.png, and floor(random * 4) + 1 picks one of 1 to 4.
     */
    final int KITTENIMAGES = 4;
	Image kitten;
	int imageX = 0;
	int imageY = 0;

	public PrankLol()
	{
        // getScreenSize for later use
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        // setup frame
		frame = new JFrame();
		frame.setAlwaysOnTop(true);
		frame.setUndecorated(true);
		frame.setSize(screenSize);
        frame.add(this);

        // hide the mouse cursor
        this.setCursor(this.getToolkit().createCustomCursor(new BufferedImage(3,3,BufferedImage.TYPE_INT_ARGB), new Point(0,0), "null"));

        // load kitten picture
		kitten = Toolkit.getDefaultToolkit().createImage(Main.class.getResource("kitten" + (int)(Math.floor(Math.random() * KITTENIMAGES) + 1)+ ".png"));
        // make sure the image is loaded, then center it
		while (kitten.getWidth(this) == -1 || kitten.getHeight(this) == -1)
		{
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
        // The loop above must finish first, because getWidth and getHeight return -1 until the
        // image size is known. For example, a 1920-wide screen and a 400-wide image give x = 760.
        imageX = (int) (screenSize.getWidth() / 2.0 - kitten.getWidth(this) / 2);
        imageY = (int) (screenSize.getHeight() / 2.0 - kitten.getHeight(this) / 2);

		// After 5000 ms the timer disposes the frame.
		new Timer(5000, this).start();

		frame.setVisible(true);
	}

    @Override
	public void actionPerformed(ActionEvent e)
	{
		// fire once, so the timer no longer holds this window
		((Timer) e.getSource()).stop();
		frame.dispose();
	}

    @Override
    public void paint(Graphics g)
    {
        // paint the panel black so the image is surrounded by black
        g.setColor(Color.BLACK);
        g.fillRect(0, 0, this.getSize().width, this.getSize().height);

        g.drawImage(kitten, imageX, imageY, this);
    }
}
