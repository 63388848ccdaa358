package beltetec;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.Rectangle2D;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.Timer;

/**
 * Small clock showing HH:mm. Left click opens the kitten window, and right click picks the
 * background and then the text color.
 */
class TehWindow extends JPanel implements ActionListener, MouseListener
{
	JFrame frame;
	Point bottomRight;
    Timer clockTimer;
    Color backgroundColor = Color.BLACK;
    Color textColor = Color.GREEN;

	public TehWindow(JFrame frame)
	{
        this.setPreferredSize(new Dimension(200, 200));
		this.frame = frame;

        // this timer fires an event every second which causes the window to repaint itself
        clockTimer = new Timer(1000, this);
        clockTimer.start();

        // get the maximum window bounds for later use
		Rectangle maxBounds = GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
        // The bottom-right corner of the bounds is used for placing the frame.
        bottomRight = new Point((int) maxBounds.getMaxX(), (int) maxBounds.getMaxY());

        repaint();
        this.addMouseListener(this);
	}

	@Override
    public void paint(Graphics g)
    {
        // grab the current time
        Font font = new Font("Verdana", Font.PLAIN, 12);
        String curtime = getDateTime();
        FontMetrics fm = getFontMetrics(font);
        Rectangle2D bounds = fm.getStringBounds(curtime, null);

        // we calculate the size on each repaint so we can set the panel size
        // Both X and Y offsets are 1 pixel because this will be used as left and bottom offset in the upcoming draw
        this.setPreferredSize(new Dimension((int) bounds.getWidth() + 2, (int) bounds.getHeight() + 2));

        // Paint the background
        g.setFont(font);
        g.setColor(backgroundColor);
        // The fill covers the whole maximum window area, but drawing is clipped to this panel.
        g.fillRect(0, 0, bottomRight.x, bottomRight.y);

        // Paint the text time
        g.setColor(textColor);
        g.drawString(curtime, 1, (int) bounds.getHeight()); // a 1 pixel x offset should do just fine

        // Align the frame in the bottom right corner
        frame.pack();

        // The pack call above applies the new preferred size, so this reads the current frame
        // size. For example, bounds of 1920x1040 and a 40x18 frame give (1880, 1022).
        frame.setLocation(bottomRight.x - frame.getSize().width, bottomRight.y - frame.getSize().height);
        // This restores a minimized window on every repaint, so at least once a second.
        frame.setState(Frame.NORMAL);
    }

    private String getDateTime()
    {
        // Only hours and minutes in 24-hour form, so the text changes once a minute although it
        // repaints every second.
        DateFormat dateFormat = new SimpleDateFormat("HH:mm");
        Date date = new Date();
        return dateFormat.format(date);
    }

    // timer event happens and we repaint
	@Override
	public void actionPerformed(ActionEvent e)
	{
		repaint();
	}

    @Override
    public void mouseClicked(MouseEvent e){}

    @Override
    public void mousePressed(MouseEvent e)
    {
        if (e.getButton() == MouseEvent.BUTTON1)
        {
            new PrankLol();
        }
        else if (e.getButton() == MouseEvent.BUTTON3)
        {
            Color chosen = JColorChooser.showDialog(frame, "Choose background color", backgroundColor);
            // showDialog returns null on cancel, which keeps the current color. The change shows
            // at the next timer repaint.
            if (chosen != null) backgroundColor = chosen;

            chosen = JColorChooser.showDialog(frame, "Choose text color", textColor);
            if (chosen != null) textColor = chosen;
        }
    }

    @Override
    public void mouseReleased(MouseEvent e){}

    @Override
    public void mouseEntered(MouseEvent e){}

    @Override
    public void mouseExited(MouseEvent e){}
}
