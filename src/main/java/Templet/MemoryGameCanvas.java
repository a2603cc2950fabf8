/*
 * Runs one memory matching round on a full-screen canvas. The constructor picks a 4x4, 6x6 or 8x8
 * grid from DifficultyMenu.selectedMode, loads scaled card images into ImageBack, deals each pair
 * id twice into CARD_NO and starts the timer helpers. Keys and taps move the cursor curr_pos and
 * call selectCurrent, which sets checkPaint so that the next drawBoard reveals the card and
 * records its cell in SELECTED_cards. onCardSelected compares the two recorded cells and marks a
 * matching pair as DONE_CARD; when all cells are done, finishGame saves a better score and hands
 * painting and keys to the ResultScreen.
 */
package Templet;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import unnamed.AdListener;
import unnamed.AdManager;

    /**
     * Canvas to display the memory matching game
     */
    public final class MemoryGameCanvas extends Canvas implements AdListener {

	private Timer timer;
	private int gameHeight;
	private int gameWidth;

	private int tileWidth;
	private int tileHeight;

	/**
	 * Pixel position of the grid's top-left tile; drawBoard and the tap hit test both measure from
	 * it.
	 */
	private int startX;
	private int startY;

	private int numRows;
	private int numCols;

	/**
	 * Compared with DifficultyMenu.selectedMode to choose the grid size, time budget, image folder
	 * and score key.
	 */
	private int easyLevel = 1;
	private int mediumLevel = 2;
	private int hardLevel = 3;

	/**
	 * Values for gameScreen: boardScreen paints the grid and handles keys here, while infoScreen
	 * hands both to the ResultScreen.
	 */
	private int boardScreen = 1;
	private int infoScreen = 2;

	private int gameScreen = boardScreen;

	/**
	 * Index 0 is the top ad slot and index 1 the bottom one; the top flag follows the screen
	 * height and decides cardMin.
	 */
	private boolean adEnabled[] = { false, true };
	/**
	 * Cell count of the grid, recomputed from the level; cursor positions 1 to noCards are cells
	 * and noCards + 1 is the bottom ad.
	 */
	private int noCards = 4 * 4;
	/**
	 * Cursor range for key moves: cardMin is 0 when the top ad can be reached and 1 otherwise, and
	 * cardMax is noCards + 1 when the bottom ad is enabled.
	 */
	private int cardMin;
	private int cardMax;

	/**
	 * Best stored score for the current level, loaded in the constructor and compared with score
	 * in finishGame.
	 */
	static long highScore;
	ApplicationMidlet manager;

	private Image[] clicked_images;
	private Image[] faceImages;
	/**
	 * Pair id of each cell by row and column, from 1 to noCards / 2; a matched cell holds
	 * DONE_CARD instead.
	 */
	private int[][] CARD_NO;
	/**
	 * Row 0 holds the row and column of the first pick and row 1 those of the second, as drawBoard
	 * writes them; both are -1 until a pick is drawn.
	 */
	private int[][] SELECTED_cards;
	/**
	 * Cursor: 0 is the top ad, 1 to noCards are the cells in row-major order, and noCards + 1 is
	 * the bottom ad.
	 */
	private int curr_pos = 1;
	/**
	 * Set equal to numCols, so adding or subtracting it moves the cursor straight down or up one
	 * row.
	 */
	private int row_step;

	/**
	 * Set by selectCurrent and cleared by drawBoard, so a pick is recorded and revealed on the
	 * first paint after it.
	 */
	private boolean checkPaint = false;
	boolean firstCardImgOn = false;
	boolean secondCardImgOn = false;
	boolean timeUp = false;
	static boolean timedOut = false;
	/**
	 * Picks in the current pair: 1 after the first and 2 after the second; selectCurrent turns a
	 * third pick back into 1.
	 */
	private int cardCount = 0;
	/**
	 * Screen position of each revealed card, saved when it is drawn so that later paints and
	 * sizeChanged can place it again.
	 */
	private int FirstCard_x = 0;
	private int FirstCard_y = 0;
	private int SecondCard_x = 0;
	private int SecondCard_y = 0;

	/**
	 * 1-based column and row of the last tap; a value outside 1 to numCols or numRows means the
	 * tap missed the grid.
	 */
	private int tapColumn = 0;
	private int tapRow = 0;
	int timeBudget = 400000;
	int saveTime = 0;
	private int o_col0 = 0;
	private int o_row0 = 0;
	private int o_col1 = 0;
	private int o_row1 = 0;
	/**
	 * Set when the level is chosen; finishGame subtracts it from the finish time to get the
	 * elapsed milliseconds.
	 */
	private long startTime = 0;
	private long end = 0;
	private ResultScreen view;
	/**
	 * Score of the finished round, timeBudget minus elapsed seconds, clamped at 0 in finishGame.
	 */
	static long score = 0;

	/**
	 * Cursor positions of the two picks, used as indices into faceImages.
	 */
	private int FIRST_CARD;
	private int SECOND_CARD;

	/**
	 * Index in ImageBack of the done image, noCards / 2 + 1; matched cells also take this value in
	 * CARD_NO.
	 */
	private int DONE_CARD;
	/**
	 * Copy of each cell's pair id in row-major order. It keeps the id after CARD_NO changes to
	 * DONE_CARD, so matched cells can still draw their face.
	 */
	private int[] CARD_IMG_POS;
	private int saveCardArray[];
	/**
	 * Slot 0 is the card back, slots 1 to noCards / 2 are the pair faces, and the last slot is the
	 * done image.
	 */
	private Image[] ImageBack;
	private Image[] ImageCards;

	private String storedEasyScore;
	private String storedMediumScore;
	private String storedHardScore;

	/**
	 * Recomputes the layout for a new canvas size. Width and height are stored first because
	 * loadGameImg scales from them, and the tile size is read only after the images are reloaded.
	 */
	public final void sizeChanged(int w, int h) {

	    gameWidth = w;
	    gameHeight = h;

	    loadGameImg();
	    // Revealed cards are drawn from faceImages, so it takes the images at the new size.
	    refreshTiles();

	    // Tiles are square and take their size from the back image's height.
	    tileWidth = tileHeight = ImageBack[0].getHeight();

	    if (gameHeight <= 240) {

		MainCanvas.adOffset = 15;
		MainCanvas.menuSpacing = 0;
		MainCanvas.menuFont = Font.getFont(Font.FACE_MONOSPACE,
			Font.STYLE_BOLD, Font.SIZE_SMALL);
		adEnabled[0] = false;

	    } else {

		MainCanvas.adOffset = 0;
		MainCanvas.menuSpacing = 5;
		MainCanvas.menuFont = Font.getFont(Font.FACE_MONOSPACE,
			Font.STYLE_BOLD, Font.SIZE_LARGE);
		adEnabled[0] = true;

	    }

	    // Centres the grid. numCols / 2 uses integer division, so 4 columns of 40 pixels on a
	    // 240-wide screen give startX = 120 - 80 = 40.
	    startX = gameWidth / 2 - numCols / 2 * tileWidth;
	    startY = gameHeight / 2 - numRows / 2 * tileHeight;

	    // This reads adEnabled[0] and adOffset as the block above set them for the new height.
	    if (!adEnabled[0]) {
		startX = gameWidth / 2 - numCols / 2 * tileWidth
			- MainCanvas.adOffset;
		startY = gameHeight / 2 - numRows / 2 * tileHeight
			- MainCanvas.adOffset;
	    }

	    // The cursor reaches the top ad slot only while it is shown.
	    cardMin = adEnabled[0] ? 0 : 1;
	    // A cursor on the top ad moves to the first cell once the top ad is hidden.
	    curr_pos = Math.max(curr_pos, cardMin);

	    // Revealed cards stay on their cells of the new grid.
	    FirstCard_x = startX + SELECTED_cards[0][1] * tileWidth;
	    FirstCard_y = startY + SELECTED_cards[0][0] * tileHeight;
	    SecondCard_x = startX + SELECTED_cards[1][1] * tileWidth;
	    SecondCard_y = startY + SELECTED_cards[1][0] * tileHeight;

	    try {

		// Background, back button and default ad are rescaled from the resources. The back button
		// takes about a fifth of the width and 7.5 percent of the height, and the default ad is 50
		// pixels high.
		SplashCanvas.backgroundImage = SplashCanvas.scaleImage(
			Image.createImage("/res/background.png"), gameWidth,
			gameHeight);

		System.out.println("before loading3");

		SplashCanvas.backImage = SplashCanvas.scaleImage(Image
			.createImage("/res/back.png"), (int) (gameWidth * 0.20833333333333337),
			(int) (gameHeight * .075));
		// The ad slots that show the default ad take the new one.
		Image oldAdImage = SplashCanvas.defaultAdImage;
		SplashCanvas.defaultAdImage = SplashCanvas.scaleImage(Image
			.createImage("/res/add.png"), gameWidth,
			50);
		MainCanvas.followDefaultAd(oldAdImage);
	    } catch (IOException e) {
		e.printStackTrace();
	    }
	    // Keeps the result screen's stored size in step with the canvas.
	    view.height = h;
	    view.width = w;
	    this.redraw();

	}

	/**
	 * Sets up one round. Fields are reset, full screen mode is entered and the size is read again,
	 * since entering full screen mode can change it. Order matters below: the image arrays must
	 * exist before loadGameImg fills them, initBoard indexes those images through refreshTiles,
	 * and the tile size comes from ImageBack[0] only after loading.
	 */
	public MemoryGameCanvas(ApplicationMidlet midlet) {

	    gameHeight = getHeight();
	    gameWidth = getWidth();

	    adEnabled = new boolean[] { false, true };

	    easyLevel = 1;
	    mediumLevel = 2;
	    hardLevel = 3;

	    boardScreen = 1;
	    infoScreen = 2;

	    gameScreen = boardScreen;

	    noCards = 4 * 4;
	    curr_pos = 1;

	    checkPaint = false;
	    firstCardImgOn = false;
	    secondCardImgOn = false;
	    timeUp = false;
	    cardCount = 0;
	    FirstCard_x = 0;
	    FirstCard_y = 0;
	    SecondCard_x = 0;
	    SecondCard_y = 0;

	    tapColumn = 0;
	    tapRow = 0;
	    timeBudget = 400000;
	    saveTime = 0;
	    startTime = 0;
	    end = 0;

	    this.setFullScreenMode(true);

	    gameWidth = this.getWidth();
	    gameHeight = this.getHeight();
	    this.manager = midlet;

	    view = new ResultScreen(this, this.manager);

	    // Registers this canvas as the ad listener, so onContentReady or finishLoading later fill
	    // in the ad images and links.
	    new AdManager(this.manager, "YOUR_AD_APP_ID",
		    this.getWidth(), this.getHeight(), this, "ovi", "false");

	    // Screens up to 240 pixels high use the small menu font, hide the top ad, and push the ad
	    // images 15 pixels partly off screen.
	    if (gameHeight <= 240) {

		MainCanvas.adOffset = 15;
		MainCanvas.menuSpacing = 0;
		MainCanvas.menuFont = Font.getFont(Font.FACE_MONOSPACE,
			Font.STYLE_BOLD, Font.SIZE_SMALL);
		adEnabled[0] = false;

	    } else {

		MainCanvas.adOffset = 0;
		MainCanvas.menuSpacing = 5;
		MainCanvas.menuFont = Font.getFont(Font.FACE_MONOSPACE,
			Font.STYLE_BOLD, Font.SIZE_LARGE);
		adEnabled[0] = true;

	    }

	    // The task first runs after 5 seconds and then once a second.
	    if (timer == null) {
		timer = new Timer();
		timer.schedule(new GameTimerTask(this), 5000, 1000);
	    }

	    this.storedEasyScore = ScoreStore.load("HighScore_Easy");
	    this.storedMediumScore = ScoreStore.load("HighScore_Medium");
	    this.storedHardScore = ScoreStore.load("HighScore_Hard");

	    // timeBudget is the per-level time budget in seconds that finishGame scores against.
	    timedOut = false;
	    if (DifficultyMenu.selectedMode == easyLevel) {

		this.numRows = 4;
		this.numCols = 4;
		row_step = 4;
		this.timeBudget = 400;
		this.noCards = this.numRows * this.numCols;

		// An empty stored score gives 0; a value that is not a number is ignored and leaves
		// highScore as it was.
		if (this.storedEasyScore.length() == 0) {
		    highScore = 0;
		} else {
		    try {
			highScore = Integer.parseInt(this.storedEasyScore);
		    } catch (NumberFormatException e) {
		    }
		}

		this.startTime = System.currentTimeMillis();
	    } else if (DifficultyMenu.selectedMode == mediumLevel) {

		this.numRows = 6;
		this.numCols = 6;
		row_step = 6;
		this.timeBudget = 600;

		this.noCards = this.numRows * this.numCols;

		if (this.storedMediumScore.length() == 0) {
		    highScore = 0;
		} else {
		    try {
			highScore = Integer.parseInt(this.storedMediumScore);
		    } catch (NumberFormatException e) {
		    }
		}

		this.startTime = System.currentTimeMillis();

	    } else if (DifficultyMenu.selectedMode == hardLevel) {
		this.numRows = 8;
		this.numCols = 8;
		row_step = 8;
		this.timeBudget = 800;

		this.noCards = this.numRows * this.numCols;

		if (this.storedHardScore.length() == 0) {
		    highScore = 0;
		} else {
		    try {
			highScore = Integer.parseInt(this.storedHardScore);
		    } catch (NumberFormatException e) {
		    }
		}

		this.startTime = System.currentTimeMillis();
	    }

	    // Arrays are sized from the grid. faceImages has one extra slot because it is 1-based, and
	    // ImageBack holds the back, one face per pair and the done image, which makes 10 slots on
	    // easy.
	    this.CARD_NO = new int[this.numCols][this.numCols];
	    this.SELECTED_cards = new int[this.numRows * this.numCols / 2][this.numRows
		    * this.numCols / 2];
	    this.faceImages = new Image[this.numCols * this.numRows + 1];
	    this.clicked_images = new Image[this.numCols * this.numRows + 1];
	    this.ImageBack = new Image[this.numCols * this.numRows / 2 + 2];
	    this.ImageCards = new Image[this.numCols * this.numRows / 2 + 2];

	    loadGameImg();
	    initBoard();

	    tileWidth = tileHeight = ImageBack[0].getHeight();

	    startX = gameWidth / 2 - numCols / 2 * tileWidth;
	    startY = gameHeight / 2 - numRows / 2 * tileHeight;

	    if (!adEnabled[0]) {
		startX = gameWidth / 2 - numCols / 2 * tileWidth
			- MainCanvas.adOffset;
		startY = gameHeight / 2 - numRows / 2 * tileHeight
			- MainCanvas.adOffset;
	    }

	    if (adEnabled[0]) {
		cardMin = 0;
	    } else {
		cardMin = 1;
	    }
	    if (adEnabled[1]) {
		cardMax = noCards + 1;
	    } else {
		cardMax = noCards;
	    }

	    new Thread(new GameTimerThread(this)).start();
	}

	/**
	 * Loads the card images for the selected level from that level's resource folder, scales them,
	 * stores them in ImageBack and sets DONE_CARD to the slot after the last face.
	 */
	private void loadGameImg() {

	    int imageIndex = 0;
	    int size = 0;

	    // Tiles scale from the shorter screen side so the square grid fits both ways: about 1/6 of
	    // it for 4 columns, 7/48 for 6 and 5/48 for 8, so the grid fills about 2/3, 7/8 and 5/6 of
	    // that side.
	    if (gameHeight < gameWidth) {
		size = gameHeight;
	    } else {
		size = gameWidth;
	    }

	    try {

		if (DifficultyMenu.selectedMode == easyLevel) {

		    ImageBack[0] = SplashCanvas.scaleImage(Image
			    .createImage("/res/Item/easy/0.png"), (int) (size * .16666666666666663),
			    (int) (size * .16666666666666663));
		    // Faces 1 to noCards / 2 go to the slots with the same number, which is 1 to 8 on
		    // easy.
		    for (int card_no = 1; card_no <= this.numRows * this.numCols / 2; card_no++) {

			ImageBack[imageIndex + 1] = SplashCanvas.scaleImage(Image
				.createImage("/res/Item/easy/" + card_no
					+ ".png"), (int) (size * .16666666666666663),
				(int) (size * .16666666666666663));
			imageIndex++;
		    }

		    // After the loop imageIndex equals noCards / 2, so the done image goes one slot past
		    // it; on easy that is slot 9, the last of 10.
		    imageIndex++;
		    ImageBack[imageIndex] = SplashCanvas
			    .scaleImage(Image
				    .createImage("/res/Item/easy/33.png"),
				    (int) (size * .16666666666666663),
				    (int) (size * .16666666666666663));

		    DONE_CARD = imageIndex;

		} else if (DifficultyMenu.selectedMode == mediumLevel) {

		    ImageBack[0] = SplashCanvas.scaleImage(Image
			    .createImage("/res/Item/medium/0.png"), (int) (size * .14583333333333334),
			    (int) (size * .14583333333333334));
		    for (int card_no = 1; card_no <= this.numRows * this.numCols / 2; card_no++) {

			ImageBack[imageIndex + 1] = SplashCanvas.scaleImage(Image
				.createImage("/res/Item/medium/" + card_no
					+ ".png"), (int) (size * .14583333333333334),
				(int) (size * .14583333333333334));
			imageIndex++;
		    }

		    imageIndex++;
		    ImageBack[imageIndex] = SplashCanvas
			    .scaleImage(Image
				    .createImage("/res/Item/medium/19.png"),
				    (int) (size * .14583333333333334),
				    (int) (size * .14583333333333334));

		    DONE_CARD = imageIndex;

		} else if (DifficultyMenu.selectedMode == hardLevel) {

		    ImageBack[0] = SplashCanvas.scaleImage(Image
			    .createImage("/res/Item/hard/0.png"), (int) (size * .10416666666666669),
			    (int) (size * .10416666666666669));
		    for (int card_no = 1; card_no <= this.numRows * this.numCols / 2; card_no++) {

			ImageBack[imageIndex + 1] = SplashCanvas.scaleImage(Image
				.createImage("/res/Item/hard/" + card_no
					+ ".png"), (int) (size * .10416666666666669),
				(int) (size * .10416666666666669));
			imageIndex++;
		    }

		    imageIndex++;
		    ImageBack[imageIndex] = SplashCanvas
			    .scaleImage(Image
				    .createImage("/res/Item/hard/33.png"),
				    (int) (size * .10416666666666669),
				    (int) (size * .10416666666666669));

		    DONE_CARD = imageIndex;

		}

	    } catch (Exception e) {

	    }

	}

	/**
	 * Initialises the board, and shuffles tiles amongst the board
	 */
	private void initBoard() {
	    int cardNumber = 0;

	    int pairCount = 0;
	    int tempImg_noDeck0[];
	    int tempImg_noDeck1[];

	    // saveCardArray is filled with -1 first, and then the interleaving below overwrites every
	    // entry.
	    saveCardArray = new int[this.numRows * this.numCols];
	    CARD_IMG_POS = new int[this.numRows * this.numCols];

	    for (int i = 0; i < this.numCols * this.numRows; i++) {
		saveCardArray[i] = -1;
	    }

	    tempImg_noDeck0 = new int[this.numRows * this.numCols / 2];
	    tempImg_noDeck1 = new int[this.numRows * this.numCols / 2];

	    // Each deck is a random order of the pair ids 1 to noCards / 2, so across both decks each
	    // id appears exactly twice.
	    fillRandomIds(tempImg_noDeck0);

	    fillRandomIds(tempImg_noDeck1);

	    pairCount = 0;

	    // Even slots take from the first deck and odd slots from the second, and pairCount moves
	    // on after each odd slot. With 3 pairs and decks 3,1,2 and 2,3,1, the six slots read
	    // 3,2,1,3,2,1.
	    for (int i = 0; i < this.numRows * this.numCols; i++) {
		if ((i % 2) == 0) {
		    saveCardArray[i] = tempImg_noDeck0[pairCount];
		} else {
		    saveCardArray[i] = tempImg_noDeck1[pairCount];
		    pairCount++;
		}

	    }

	    // Lays the slots out row by row, so cell (k, j) takes slot k * numCols + j in both CARD_NO
	    // and CARD_IMG_POS.
	    for (int k = 0; k < this.numRows; k++) {
		for (int j = 0; j < this.numCols; j++) {
		    this.CARD_NO[k][j] = saveCardArray[cardNumber];
		    this.CARD_IMG_POS[cardNumber] = saveCardArray[cardNumber];
		    cardNumber++;
		}
	    }

	    for (int k = 0; k < this.numRows / 2; k++) {
		for (int j = 0; j < this.numCols / 2; j++) {
		    this.SELECTED_cards[k][j] = -1;
		}
	    }
	    refreshTiles();

	}

	/**
	 * Rebuilds the cell images from the current CARD_NO and ImageBack, so it has to run again
	 * after either one changes; a matched cell then gets the done image.
	 */
	public final void refreshTiles() {

	    int cardNumber = 0;
	    for (int k = 0; k < this.numRows; k++) {
		for (int j = 0; j < this.numCols; j++) {

		    // faceImages is 1-based, indexed by cursor position, so slot 0 stays unused and the
		    // length is n + 1.
		    faceImages[cardNumber + 1] = this.ImageBack[CARD_NO[k][j]];

		    cardNumber++;
		}
	    }

	    for (int k = 0; k < this.numCols; k++) {

		for (int j = 0; j < this.numCols; j++) {

		    clicked_images[j + k * this.numCols] = this.ImageCards[CARD_IMG_POS[j
			    + k * this.numCols]];

		}
	    }

	}

	/**
	 * Fills noCard with the ids 1 to noCards / 2, each once and in random order, by drawing random
	 * ids and keeping only those not yet present. It relies on a fresh int array, whose zeros
	 * never clash with ids that start at 1. The loop ends once total + 1 ids are placed, which is
	 * the eighth new id for 8 pairs.
	 */
	private void fillRandomIds(int noCard[]) {

	    boolean isFilled = false;
	    int randomValue = 0;
	    int i = 0;
	    int total = this.numRows * this.numCols / 2 - 1;

	    while (true) {

		isFilled = false;
		// The remainder gives 0 to count - 1, and + 1 shifts it to the id range 1 to count.
		randomValue = Math.abs(new Random().nextInt())
			% (this.numRows * this.numCols / 2) + 1;

		isFilled = false;
		for (int j = 0; j < this.numRows * this.numCols / 2; j++) {

		    if (noCard[j] == randomValue) {

			isFilled = true;
			break;
		    }

		}

		if (!isFilled) {

		    noCard[i] = randomValue;

		    i++;

		}

		if (i > total) {
		    break;
		}
	    }

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.microedition.lcdui.Canvas#paint(javax.microedition.lcdui. Graphics)
	 */
	public final void paint(Graphics g) {

	    g.setColor(0xFFFFFF);
	    g.fillRect(0, 0, gameWidth, gameHeight);
	    g.drawImage(SplashCanvas.backgroundImage, gameWidth / 2,
		    gameHeight / 2, Graphics.HCENTER | Graphics.VCENTER);

	    // Ad drawing sits in its own try, so a null ad image only skips the ads and the board
	    // below still draws.
	    try {

		// A yellow bar behind the top ad marks it as the cursor position; the top ad is drawn
		// adOffset pixels above the top edge.
		if (curr_pos == 0
			&& adEnabled[0]) {

		    g.setColor(0xF6EA2E);
		    g.fillRect(0, -MainCanvas.adOffset, MainCanvas.topAdImage
			    .getWidth(),
			    MainCanvas.topAdImage
				    .getHeight() + 2);
		}

		// The bottom ad gets the same highlight when the cursor is one past the last cell.
		if (curr_pos == (MemoryGameCanvas.this.noCards + 1)) {
		    g.setColor(0xF6EA2E);
		    g.fillRect(0, gameHeight
			    -
			    MainCanvas.bottomAdImage.getHeight()
			    - 2 + MainCanvas.adOffset,
			    MainCanvas.bottomAdImage
				    .getWidth(),
			    MainCanvas.bottomAdImage
				    .getHeight());

		}

		g.drawImage(MainCanvas.bottomAdImage, 0,
			gameHeight
				- MainCanvas.bottomAdImage
					.getHeight() + MainCanvas.adOffset,
			Graphics.TOP | Graphics.LEFT);

		if (adEnabled[0]) {
		    g.drawImage(MainCanvas.topAdImage, 0, -MainCanvas.adOffset,
			    Graphics.TOP | Graphics.LEFT);
		}

	    } catch (Exception e) {
	    }

	    g.setClip(0, 0, gameWidth, gameHeight);
	    g.setColor(0xFFFFFF);

	    // All three levels draw the same board; the info screen draws the result view instead.
	    if (this.gameScreen == boardScreen) {

		if (DifficultyMenu.selectedMode == easyLevel) {

		    drawBoard(g);

		}
		if (DifficultyMenu.selectedMode == hardLevel) {

		    drawBoard(g);

		}
		if (DifficultyMenu.selectedMode == mediumLevel) {

		    drawBoard(g);

		}

	    } else if (this.gameScreen == infoScreen) {

		view.paint(g);

	    }

	    // The back button is drawn last, in the bottom-right corner over the board or the results,
	    // and pointerReleased tests the same rectangle.
	    g.drawImage(SplashCanvas.backImage, gameWidth
		    - SplashCanvas.backImage.getWidth(), gameHeight
		    - SplashCanvas.backImage.getHeight(), Graphics.TOP
		    | Graphics.LEFT);

	}

	/**
	 * Draws the grid row by row from (startX, startY). num counts cells from 1 in the order of
	 * curr_pos, and cellIndex counts from 0 in the order of CARD_IMG_POS. It also records a
	 * pending pick, so a pick takes effect only when the board is painted.
	 */
	private void drawBoard(Graphics g) {
	    int tmpcol, tmprow;

	    tmprow = this.startY;
	    int num = 1;

	    int cellIndex = 0;

	    for (int i = 0; i < this.numRows; i++) {
		tmpcol = this.startX;

		for (int j = 0; j < this.numCols; j++) {

		    if (num == this.curr_pos) {

			// For a pending pick, the cursor cell is revealed as the first or second card and its
			// grid cell and screen position are saved. The flag is then cleared, so later paints
			// only redraw the card.
			if (this.checkPaint == true) {

			    if (this.cardCount == 1) {
				this.FIRST_CARD = this.curr_pos;

				this.SELECTED_cards[0][0] = i;

				this.SELECTED_cards[0][1] = j;
				g.drawImage(this.faceImages[this.FIRST_CARD],
					tmpcol, tmprow, Graphics.TOP
						| Graphics.LEFT);

				this.firstCardImgOn = true;

				FirstCard_x = tmpcol;
				FirstCard_y = tmprow;

			    }

			    if (this.cardCount == 2) {

				this.SELECTED_cards[1][0] = i; // selected Row

				this.SELECTED_cards[1][1] = j; // selected col

				this.SECOND_CARD = this.curr_pos;

				g.drawImage(this.faceImages[this.SECOND_CARD],
					tmpcol, tmprow, Graphics.TOP
						| Graphics.LEFT);

				this.secondCardImgOn = true;

				SecondCard_x = tmpcol;
				SecondCard_y = tmprow;

			    }

			    this.checkPaint = false;

			} else {

			    // Otherwise the cursor cell shows the back with a 2-pixel yellow frame on all four
			    // sides.
			    g.drawImage(this.ImageBack[0], tmpcol, tmprow,
				    Graphics.TOP | Graphics.LEFT);

			    g.setColor(0xF6EA2E);
			    g.fillRect(tmpcol, tmprow, this.tileWidth, 2);
			    g.fillRect(tmpcol + this.tileWidth - 2, tmprow, 2,
				    this.tileHeight);
			    g.fillRect(tmpcol, tmprow + this.tileHeight - 2,
				    this.tileWidth, 2);
			    g.fillRect(tmpcol, tmprow, 2, this.tileHeight);

			}

		    }

		    if (num != this.curr_pos) {

			g.drawImage(this.ImageBack[0], tmpcol, tmprow,
				Graphics.TOP | Graphics.LEFT);
		    }

		    // Revealed cards are redrawn after each cell, so the back image drawn for their own
		    // cell never stays on top of them.
		    if (firstCardImgOn) {

			g.drawImage(this.faceImages[this.FIRST_CARD],
				FirstCard_x, FirstCard_y, Graphics.TOP
					| Graphics.LEFT);

		    }

		    if (secondCardImgOn) {

			g
				.drawImage(
					this.faceImages[this.SECOND_CARD],
					SecondCard_x, SecondCard_y,
					Graphics.TOP | Graphics.LEFT);

		    }

		    // A matched cell draws its original face from CARD_IMG_POS over the back and any
		    // cursor frame, so both cards of a pair stay face up.
		    if (this.CARD_NO[i][j] == DONE_CARD) {

			g.drawImage(this.ImageBack[this.CARD_IMG_POS[cellIndex]],
				tmpcol, tmprow, Graphics.TOP
				| Graphics.LEFT);

		    }

		    tmpcol += this.tileWidth;
		    cellIndex++;
		    num++;

		}

		tmprow += this.tileHeight;
	    }

	}

	/**
	 * Compares the two picked cells saved in SELECTED_cards. If they are different cells with the
	 * same pair id, both become DONE_CARD; picking the same cell twice changes nothing. All cells
	 * are then counted, and once every one is done (16 on easy), finishGame ends the round.
	 */
	final void onCardSelected() {

	    this.o_row0 = this.SELECTED_cards[0][0];
	    this.o_col0 = this.SELECTED_cards[0][1];
	    this.o_row1 = this.SELECTED_cards[1][0];
	    this.o_col1 = this.SELECTED_cards[1][1];

	    int totalDone = 0;

	    if ((o_row0 != o_row1) || (o_col0 != o_col1)) {

		if (this.CARD_NO[o_row0][o_col0] == this.CARD_NO[o_row1][o_col1]) {

		    this.CARD_NO[o_row0][o_col0] = DONE_CARD;
		    this.CARD_NO[o_row1][o_col1] = DONE_CARD;

		}

		for (int i = 0; i < this.numRows; i++) {

		    for (int j = 0; j < this.numCols; j++) {

			if (this.CARD_NO[i][j] == DONE_CARD) {

			    totalDone++;
			}

		    }
		}

		if (totalDone == (this.numCols * this.numRows)) {

		    this.finishGame();

		}

	    }

	}

	/**
	 * Scores the round as timeBudget minus elapsed whole seconds: on easy, a 130-second round
	 * gives 400 - 130 = 270, and anything past 400 seconds gives 0. A score above highScore is
	 * saved under the level's key, but highScore itself is left unchanged here.
	 */
	final void finishGame() {

	    this.end = System.currentTimeMillis();

	    score = (this.end - this.startTime) / 1000;
	    score = (this.timeBudget - score);
	    if (score <= 0)
		score = 0;

	    if (score > highScore) {

		if (DifficultyMenu.selectedMode == easyLevel) {

		    ScoreStore.save("HighScore_Easy", "" + score);

		}

		if (DifficultyMenu.selectedMode == hardLevel) {

		    ScoreStore.save("HighScore_Hard", "" + score);

		}

		if (DifficultyMenu.selectedMode == mediumLevel) {

		    ScoreStore.save("HighScore_Medium", "" + score);

		}

	    }

	    // timedOut is static and so outlives this canvas; the constructor resets it for the next
	    // round.
	    if (this.timeUp) {
		timedOut = true;

	    }

	    // From here on, paint draws the result view and keys go to it.
	    this.gameScreen = infoScreen;

	}

	/**
	 * Requests a repaint and waits for it, so the paint has run before the caller continues; picks
	 * are applied in drawBoard, so this step applies them.
	 */
	public final void redraw() {
	    repaint();
	    serviceRepaints();
	}

	/**
	 * Handles user pressing keyboard
	 */
	protected final void keyPressed(int keyCode) {
	    if (this.gameScreen == boardScreen) {

		switch (keyCode) {

		// down
		case -2: {
		    // Moving past cardMax wraps to cardMin. On easy with cardMax 17, down from 13 lands on
		    // the bottom ad and down from 14 wraps to the top.
		    this.curr_pos += this.row_step;

		    if (this.curr_pos > MemoryGameCanvas.this.cardMax) {
			this.curr_pos = MemoryGameCanvas.this.cardMin;
		    }

		    break;

		}
		// up
		case -1: {
		    // Up from the first row drops below cardMin and wraps to cardMax, which is the bottom
		    // ad when it is enabled.
		    this.curr_pos -= this.row_step;
		    if (this.curr_pos < MemoryGameCanvas.this.cardMin) {
			this.curr_pos = MemoryGameCanvas.this.cardMax;
		    }

		    break;

		}

		// left
		case -3: {
		    // Left and right step through the row-major order one position at a time, so they also
		    // cross row ends.
		    this.curr_pos--;

		    if (this.curr_pos < MemoryGameCanvas.this.cardMin) {
			this.curr_pos = MemoryGameCanvas.this.cardMax;
		    }

		    break;

		}

		// right
		case -4: {
		    this.curr_pos++;

		    if (this.curr_pos > MemoryGameCanvas.this.cardMax) {
			this.curr_pos = MemoryGameCanvas.this.cardMin;
		    }

		    break;

		}

		// right soft key
		case -7:

		    manager.goBack();

		    break;

		// fire
		case -5:

		    selectCurrent();

		    break;

		}

	    } else {

		// On the result screen, every key goes to the view.
		view.handleKey(keyCode);

	    }

	    // Repaints after every key; a fire press reveals its card only in this paint.
	    this.redraw();
	}

	/**
	 * Acts on the cursor position. A cell is queued for reveal, and an ad slot opens its link with
	 * platformRequest, with any failure ignored.
	 */
	private void selectCurrent() {

	    // Ad positions are not cards, so they don't count as a pick.
	    if (this.curr_pos >= 1 && this.curr_pos <= this.noCards) {
		this.checkPaint = true;

		cardCount++;

		// A third pick starts a new pair: the count restarts at 1 and the two shown faces are
		// hidden, so picks go 1, 2, 1, 2.
		if (cardCount > 2) {
		    cardCount = 0;
		    this.cardCount++;
		    firstCardImgOn = false;
		    secondCardImgOn = false;
		}
	    }

	    if (this.curr_pos == 0) {

		try {
		    manager
			    .platformRequest(MainCanvas.topAdUrl);
		} catch (Exception ex) {
		}

	    }

	    if (this.curr_pos == MemoryGameCanvas.this.noCards + 1) {

		try {
		    manager
			    .platformRequest(MainCanvas.bottomAdUrl);
		} catch (Exception ex) {
		}
	    }

	}

	protected final void pointerPressed(int x, int y) {

	}

	/**
	 * Handles taps in order: the back button first, then the ad strips, then the grid cell under
	 * the point, each of which moves the cursor and selects.
	 */
	protected final void pointerReleased(int x, int y) {

	    // The bottom-right back-button rectangle takes priority over everything else and ends the
	    // handling.
	    if (x > (gameWidth - SplashCanvas.backImage.getWidth())
		    && y > (gameHeight - SplashCanvas.backImage.getHeight())) {

		manager.goBack();
		return;

	    }

	    // The top ad takes taps only where it is shown.
	    if (adEnabled[0] && y < MainCanvas.topAdImage.getHeight()) {

		this.curr_pos = 0;
		this.selectCurrent();

	    } else if (y >= (gameHeight - MainCanvas.topAdImage
		    .getHeight())) {

		// The bottom strip is measured with the top ad's height, and a tap there still falls
		// through to the grid test below.
		this.curr_pos = noCards + 1;
		this.selectCurrent();

	    }

	    int width = ImageBack[0].getWidth();
	    int height = ImageBack[0].getHeight();

	    int dx = x - startX;
	    int dy = y - startY;

	    // This gives a 1-based column and row. For example, startX 40, width 40, x = 125 gives
	    // 85/40 = 2, so column 3; x = 80, a tile's left edge, gives 40/40 = 1, so column 2.
	    tapColumn = dx / width;
	    tapRow = dy / height;

	    // Only non-negative offsets are shifted to 1-based. Java division rounds toward zero, so a
	    // tap up to one tile left of the grid also gives 0, and it must stay 0 so that it matches
	    // no column.
	    if (dx >= 0) {
		tapColumn++;
	    }
	    if (dy >= 0) {
		tapRow++;
	    }

	    int card_pos = 1;

	    // card_pos counts cells in the same row-major order as drawBoard's num, so the matching
	    // cell becomes the cursor; a tap outside the grid matches no cell.
	    for (int row = 1; row <= numRows; row++) {
		for (int col = 1; col <= numCols; col++) {

		    if ((row == tapRow) && (col == tapColumn) && (x >= startX)
			    && (y >= startY)) {

			this.curr_pos = card_pos;
			this.selectCurrent();

		    }

		    card_pos++;
		}

	    }
	    this.redraw();

	}

	protected final void pointerDragged(int x, int y) {
	}

	/**
	 * Takes the image at element 0 and the link at element 1 of the promo vector and uses them for
	 * both the top and the bottom ad. Because both slots read the same element, a null image puts
	 * the default image and the fallback link in both. The canvas then repaints.
	 */
	public final void onContentReady(Vector promo) {
	    MainCanvas.topAdImage = (Image) promo.elementAt(0);

	    MainCanvas.bottomAdUrl = (String) promo.elementAt(1);
	    MainCanvas.bottomAdImage = (Image) promo.elementAt(0);

	    MainCanvas.topAdUrl = (String) promo.elementAt(1);

	    if (MainCanvas.topAdImage == null) {
		MainCanvas.topAdImage = SplashCanvas.defaultAdImage;
		MainCanvas.bottomAdUrl = "http://www.studio.example/";
	    }

	    if (MainCanvas.bottomAdImage == null) {
		MainCanvas.bottomAdImage = SplashCanvas.defaultAdImage;
		MainCanvas.topAdUrl = "http://www.studio.example/";
	    }
	    this.redraw();
	}

	/**
	 * Puts the default ad image and the fallback link in both slots; it does not repaint, so they
	 * show on the next paint.
	 */
	public final void finishLoading() {
	    MainCanvas.topAdImage = SplashCanvas.defaultAdImage;
	    MainCanvas.bottomAdImage = SplashCanvas.defaultAdImage;

	    MainCanvas.bottomAdUrl = MainCanvas.topAdUrl = "http://www.studio.example/";
	}
    }
