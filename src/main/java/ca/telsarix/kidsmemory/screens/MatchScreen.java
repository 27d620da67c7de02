/*
 * Runs one round of a card-matching game. setTheme and setDifficulty must be called before show(),
 * which reads both to build the themed background, the card grid from MatchConfig, the effects,
 * the timer display and a hidden end-of-round panel. Clicking a face-down card calls flipCard,
 * which reveals at most two cards and then either makes a matching pair vanish or turns both back
 * over; a delayed resetCards action frees the selection. When every pair is found, matchOver stops
 * the timer, stores a better time per difficulty and theme, fires fireworks and grows the panel
 * in. render advances the timer and the stage's actions, then draws the elapsed and best times.
 */
package ca.telsarix.kidsmemory.screens;

import ca.telsarix.kidsmemory.Application;
import ca.telsarix.kidsmemory.actors.MatchCard;
import ca.telsarix.kidsmemory.actors.ParticleEffectActor;
import ca.telsarix.kidsmemory.utils.CardPosition;
import ca.telsarix.kidsmemory.utils.MatchConfig;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.FitViewport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class MatchScreen implements Screen {
	private final Application app;
	private Stage stage;

	/**
	 * One best time is stored per key made of difficulty and theme.
	 */
	private Preferences HighScores;

	private Image timerImage;
	private BitmapFont timerFont;
	/**
	 * The best time is the lowest elapsed time. A value of 0 means no time is stored yet, because
	 * getFloat returns 0 for a missing key.
	 */
	private float highScore;
	private String highScoreText;
	/**
	 * spawnFirework does nothing while this is 0.
	 */
	private int matchedPairs;
	private int numMoves;

	/**
	 * This is set while two revealed cards are being compared and cleared by resetCards, so each
	 * pair is compared once.
	 */
	private boolean paused;
	/**
	 * The two lists run in parallel: entry i of each is the back and the front of the same grid
	 * slot.
	 */
	private List<MatchCard> cardBack, cardFront;
	/**
	 * flipCard adds only while fewer than two are held, so these lists never hold more than two
	 * cards.
	 */
	private List<MatchCard> flippedBacks;
	private List<MatchCard> flippedFronts;
	private String activeTheme;
	private int difficulty;
	private MatchConfig matchConfig;

	private Random random;
	/**
	 * The ten face names are shuffled each round. Card slot i uses name i/2, so MatchConfig may
	 * give at most 20 positions.
	 */
	private List<String> cardNames;

	private Image matchBG;
	private Image btnHome;

	private Image btnReplay;
	private Image starImage;
	private Image goodJob;
	private Image topScore;

	private ParticleEffectActor kaboomActor1;
	private ParticleEffectActor kaboomActor2;

	private ParticleEffectActor firework1;
	private ParticleEffectActor firework2;
	private ParticleEffectActor firework3;
	private ParticleEffectActor firework4;
	private ParticleEffectActor firework5;

	private Music fireworksSound;

	private List<ParticleEffectActor> fireworks;
	/**
	 * Spawn bounds: nextInt excludes its bound, so x runs from 40 to 759 and y from 720 to 1199.
	 */
	private final int numFireworks = 23;
	private final int fireworkMinX = 40;
	private final int fireworkMaxX = 760;
	private final int fireworkMinY = 720;
	private final int fireworkMaxY = 1200;
	/**
	 * This is the next actor to reuse. The 23 spawns cycle through the five actors, and the order
	 * is reshuffled after each pass.
	 */
	private int fireworkIndex = 0;

	private Group matchOverGroup;

	private Runnable resetCards;
	private Runnable spawnFirework;

	private float elapsedTime;
	private Image homeIcon;
	private Label finalTimeLabel;
	/**
	 * The timer stays stopped from show() until the first flip, and again once the round is over.
	 */
	private boolean timerPaused;

	private Sound flipSound;
	private Sound splashSound;
	private Sound yaySound;
	private Sound wrongSound;

	public MatchScreen(final Application app) {
		this.app = app;

		// Set up the stage
		stage = new Stage(new FitViewport(Application.V_WIDTH, Application.V_HEIGHT, app.camera));

		// Timer & score board
		timerFont = new BitmapFont(Gdx.files.internal("skin/janda_64.fnt"));
		timerFont.setColor(Color.WHITE);

		// Lists for the cards
		cardBack = new ArrayList<MatchCard>();
		cardFront = new ArrayList<MatchCard>();
		flippedBacks = new ArrayList<MatchCard>();
		flippedFronts = new ArrayList<MatchCard>();

		random = new Random();

		cardNames = Arrays.asList("0", "1", "2", "3", "4", "5", "6", "7", "8", "9");

		// A firework is spawned in a random location and started
		spawnFirework = new Runnable() {
			@Override
			public void run() {
				if(matchedPairs != 0) {
					fireworks.get(fireworkIndex).setPosition(random.nextInt(fireworkMaxX-fireworkMinX)+fireworkMinX,
							random.nextInt(fireworkMaxY-fireworkMinY)+fireworkMinY);
					fireworks.get(fireworkIndex).start();
					fireworkIndex++;

					// If this is the last in the queue, shuffle the list and reset the index
					if(fireworkIndex >= fireworks.size()) {
						Collections.shuffle(fireworks);
						fireworkIndex = 0;
					}
				}
			}
		};

		// These two burst effects are reused for every matched pair, one centred on each card.
		kaboomActor1 = new ParticleEffectActor("sploof.party");
		kaboomActor2 = new ParticleEffectActor("sploof.party");
		kaboomActor1.scaleBy(1.5f);
		kaboomActor2.scaleBy(1.5f);


		// Load Sounds
		yaySound = Gdx.audio.newSound(Gdx.files.internal("sounds/yay.ogg"));
		flipSound = Gdx.audio.newSound(Gdx.files.internal("sounds/flip.ogg"));
		splashSound = Gdx.audio.newSound(Gdx.files.internal("sounds/splash.ogg"));
		wrongSound = Gdx.audio.newSound(Gdx.files.internal("sounds/wrong.ogg"));
	}

	@Override
	public void show() {
		// Clearing the stage removes the previous round's actors and any pending actions, because
		// the whole round is built anew below.
		stage.clear();
        Gdx.input.setInputProcessor(stage);

        app.showAds();

		// The background is shifted down 100 units.
		matchBG = new Image(new Texture("themes/" + activeTheme + "/background.png"));
		matchBG.setPosition(0, -100);
		stage.addActor(matchBG);

		stage.addActor(kaboomActor1);
		stage.addActor(kaboomActor2);

		// Load preferences and values
		HighScores = Gdx.app.getPreferences("ca.telsarix.kidmem.highscores");
		// The lookup depends on difficulty and activeTheme, so both must be set before show().
		highScore = getHighScore();
		highScoreText = String.format("%.1f", highScore);
		elapsedTime = 0f;
		matchedPairs = 0;
		numMoves = 0;

		// Initialize cards
		matchConfig = new MatchConfig(difficulty);

		initCards(activeTheme);

		// Add and shuffle
		fireworks = new ArrayList<ParticleEffectActor>();
		firework1 = new ParticleEffectActor("firework_red.party");
		firework2 = new ParticleEffectActor("firework_yellow.party");
		firework3 = new ParticleEffectActor("firework_green.party");
		firework4 = new ParticleEffectActor("firework_blue.party");
		firework5 = new ParticleEffectActor("firework_pink.party");

		stage.addActor(firework1);
		stage.addActor(firework2);
		stage.addActor(firework3);
		stage.addActor(firework4);
		stage.addActor(firework5);

		fireworks.add(firework1);
		fireworks.add(firework2);
		fireworks.add(firework3);
		fireworks.add(firework4);
		fireworks.add(firework5);

		Collections.shuffle(fireworks);

		matchOverGroup = new Group();

		matchOverGroup.setOrigin(400, 700);
		matchOverGroup.setPosition(0, 550);
		stage.addActor(matchOverGroup);
		// At scale 0 the panel is invisible until matchOver scales it to 1 around its origin (400,
		// 700).
		matchOverGroup.setScale(0,0);

		// Create the game over screen images
		topScore = new Image(new Texture("ui/top_score.png"));
		goodJob = new Image(new Texture("ui/good_job.png"));
		btnReplay = new Image(new Texture("ui/btnReplay.png"));
		btnHome = new Image(new Texture("ui/btnHome.png"));
		homeIcon = new Image(new Texture("ui/iconHome.png"));
		timerImage = new Image(new Texture("ui/timer.png"));
		homeIcon.setPosition(20,1200);
		timerImage.setPosition(220,1200);
		timerPaused = true;
		stage.addActor(homeIcon);
		stage.addActor(timerImage);

		// Star image top right
		starImage = new Image(new Texture("ui/star.png"));
		starImage.setPosition(510,1200);
		stage.addActor(starImage);

		btnReplay.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// These buttons belong to the panel that grows in only after matchOver has created
				// fireworksSound.
				fireworksSound.dispose();
				app.setScreen(app.matchScreen);
			}
		});

		btnHome.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				fireworksSound.dispose();
				app.setScreen(app.homeScreen);
			}
		});

		homeIcon.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// The home icon can be pressed before any win, when no fireworks music exists,
				// hence the null check.
				if (fireworksSound != null) fireworksSound.dispose();
				// Selection state is reset here in case the player leaves in the middle of a
				// comparison.
				paused = false;
				flippedFronts.clear();
				flippedBacks.clear();
				app.setScreen(app.homeScreen);
			}
		});

		float matchOverElementsX = 0;

		// Position game over screen images
		matchOverGroup.addActor(topScore);
		matchOverGroup.addActor(goodJob);
		matchOverGroup.addActor(btnReplay);
		matchOverGroup.addActor(btnHome);

		// topScore and goodJob sit at the same spot, and matchOver shrinks one of them to zero so
		// that only the other appears.
		topScore.setPosition(matchOverElementsX, 0);
		goodJob.setPosition(matchOverElementsX, 0);
		btnReplay.setPosition(160,-150);
		btnHome.setPosition(160,-300);

	}

	// Begin spawning fireworks after a match is completed
	private void startFireworks() {

		for(int f=0; f < numFireworks; f++) {
			// Spawn f fires after f/2 seconds plus a random 0.15 to 1.15 seconds. For example f =
			// 4 fires between 2.15 and 3.15 s, and the last spawn (f = 22) between 11.15 and 12.15
			// s.
			float newDelay = random.nextFloat() + .15f;
			stage.addAction(Actions.sequence(
				Actions.delay(f / 2f + newDelay),
				Actions.run(spawnFirework)
			));
		}

		// A new Music object is made on each win, and the replay and home handlers dispose it.
		fireworksSound = Gdx.audio.newMusic(Gdx.files.internal("sounds/fireworks.ogg"));
		fireworksSound.play();

	}

	public void setTheme(String theme) {
		activeTheme = theme;
	}

	public void setDifficulty(int difficulty) {
		this.difficulty = difficulty;
	}

	private void initCards(String theme) {
		Collections.shuffle(cardNames);
		cardBack.clear();
		cardFront.clear();

		// resetCards clears both selections and unpauses.
		resetCards = new Runnable() {
			@Override
			public void run() {
				flippedFronts.clear();
				flippedBacks.clear();
				paused = false;
			}
		};

		int cardIndex = 0;
		for (CardPosition position : matchConfig.getCardPositions()) {
			// c is a final copy of the index, so the click listener below can capture it.
			final int c = cardIndex;

			cardBack.add(new MatchCard(new Texture("themes/" + theme + "/card_back.png")));
			// Slots 0 and 1 get cardNames[0], slots 2 and 3 get cardNames[1], and so on, so
			// consecutive slots form a pair.
			cardFront.add(new MatchCard(new Texture("themes/" + theme + "/card_" + cardNames.get(cardIndex / 2) + ".png")));

			cardBack.get(c).setWidth(matchConfig.cardSize);
			cardBack.get(c).setHeight(matchConfig.cardSize);
			cardFront.get(c).setWidth(matchConfig.cardSize);
			cardFront.get(c).setHeight(matchConfig.cardSize);

			// With no duration this takes effect at once: the front starts with an x scale of 0,
			// edge-on and unseen, until show() turns it open.
			cardFront.get(c).addAction(Actions.scaleTo(0, .9f));
			cardFront.get(c).setPosition(position.xPos, position.yPos);
			cardBack.get(c).setPosition(position.xPos, position.yPos);

			// Both faces scale around the card centre, so a flip shrinks and grows in place.
			cardFront.get(c).setOrigin(cardBack.get(c).getWidth() / 2f, cardBack.get(c).getHeight() / 2f);
			cardBack.get(c).setOrigin(cardBack.get(c).getWidth() / 2f, cardBack.get(c).getHeight() / 2f);

			// The pair number becomes the actor name, which cardsMatch compares.
			cardFront.get(c).setName(String.valueOf(cardIndex / 2));
			cardBack.get(c).setName(String.valueOf(cardIndex / 2));

			cardFront.get(c).setIndex(c);
			cardBack.get(c).setIndex(c);

			cardBack.get(c).addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					flipCard(cardBack.get(c), cardFront.get(c));
				}
			});

			cardIndex++;
		}

		// Each front is added before its back, so the back is drawn over it and receives the
		// clicks; only the backs have listeners.
		for (int i = 0; i < cardBack.size(); i++) {
			stage.addActor(cardFront.get(i));
			stage.addActor(cardBack.get(i));
		}
	}

	public void flipCard(final MatchCard back, final MatchCard front) {
		timerPaused = false;

		// A selected back ignores further clicks, so one card can't count twice.
		if (!back.selected) {
			// A move is counted only when the first card of a turn is revealed.
			if (flippedBacks.size() < 1) numMoves++;

			if (flippedBacks.size() <= 1) {
				flipSound.play(1f);
				back.selected = true;
				back.hide(0);
				front.show(0.2f);
				flippedFronts.add(front);
				flippedBacks.add(back);
			}

			// A third click while paused adds nothing, because the lists already hold two cards,
			// and the paused check keeps the pair from being compared again.
			if (flippedBacks.size() == 2 && paused == false) {
				paused = true;
				if (cardsMatch()) {
					splashSound.play(0.2f);

					// Each burst is centred on one revealed card.
					kaboomActor1.setPosition(
						flippedFronts.get(0).getX() + flippedFronts.get(0).getWidth()/2,
						flippedFronts.get(0).getY() + (flippedFronts.get(0).getHeight()/2)
					);

					kaboomActor1.start();

					kaboomActor2.setPosition(
							flippedFronts.get(1).getX() + flippedFronts.get(1).getWidth()/2,
							flippedFronts.get(1).getY() + (flippedFronts.get(0).getHeight()/2)
					);

					kaboomActor2.start();

					// The backs of a matched pair stay selected, so those slots never respond
					// again.
					flippedFronts.get(0).vanish(.7f);
					flippedFronts.get(1).vanish(.7f);

					// slight delay before allowing new selection
					stage.addAction(Actions.sequence(
						Actions.delay(.4f),
						Actions.run(resetCards)
					));
					matchedPairs++;

				} else {
					// On a mismatch the fronts close over 1.2 s and the backs reopen over 1.4 s.
					// The backs become clickable again, and new picks wait 1.2 s until resetCards
					// runs.
					wrongSound.play(1f);
					flippedFronts.get(0).hide(1.2f);
					flippedBacks.get(0).show(1.4f);
					flippedFronts.get(1).hide(1.2f);
					flippedBacks.get(1).show(1.4f);
					flippedBacks.get(0).selected = false;
					flippedBacks.get(1).selected = false;
					stage.addAction(Actions.sequence(
						Actions.delay(1.2f),
						Actions.run(resetCards)
					));

				}
			}

			// After the last match every back is selected, so flipCard does nothing more and
			// matchOver runs only once.
			if (matchedPairs == matchConfig.numPairs) {
				matchOver();
			}
		}
	}


	private void matchOver() {
		yaySound.play(.6f);

		timerPaused = true;

		matchBG.addAction(
			Actions.sequence(
				Actions.delay(0.8f),
				Actions.alpha(0.5f, 0.7f)
			)
		);

		// Lower is better, and 0 means no stored time. For example, a best of 12.3 against an
		// elapsed 10.8 saves 10.8 and shows topScore.
		if (highScore == 0 || highScore > elapsedTime) {
			// HI-SCORE !!!
			saveHighScore(elapsedTime);
			goodJob.setScale(0,0);
		} else {
			topScore.setScale(0,0);
		}
		startFireworks();
		// The panel grows in 1.5 s after the round ends.
		matchOverGroup.addAction(
			Actions.sequence(
				Actions.delay(1.5f),
				Actions.scaleTo(1, 1, .7f, Interpolation.smooth)
			)
		);
	}

	private boolean cardsMatch() {
		return flippedFronts.get(0).getName().equals(flippedFronts.get(1).getName());
	}


	/**
	 * The time is shown to one decimal place, so 12.345 reads as "12.3".
	 */
	private String getElapsedTime() {
		return String.format("%.1f", elapsedTime);
	}

	private void saveHighScore(float newHighScore) {
		// Difficulty 0 maps to Easy and 1 to Medium; any other value is stored as Hard.
		switch (difficulty) {
			case 0:
				HighScores.putFloat("HighScoreEasy_"+activeTheme, newHighScore);
				break;
			case 1:
				HighScores.putFloat("HighScoreMedium_"+activeTheme, newHighScore);
				break;
			default:
				HighScores.putFloat("HighScoreHard_"+activeTheme, newHighScore);
				break;
		}
		// flush writes the value to storage; without it the put may not persist.
		HighScores.flush();
		// The new best is also shown at once in the top-right display.
		highScore = elapsedTime;
		highScoreText = String.format("%.1f", highScore);
	}

	private float getHighScore() {
		switch (difficulty) {
			case 0:
				return HighScores.getFloat("HighScoreEasy_"+activeTheme);
			case 1:
				return HighScores.getFloat("HighScoreMedium_"+activeTheme);
			default:
				return HighScores.getFloat("HighScoreHard_"+activeTheme);
		}
	}


	public void update(float delta) {
		if (!timerPaused) {
			elapsedTime += delta;
		}


		// Every delayed action runs only through act(): resetCards, firework spawns, flips and the
		// panel's growth.
		stage.act(delta);
	}

	@Override
	public void render(float delta) {
		update(delta);

		stage.draw();

		app.batch.begin();
			// The text is drawn after the stage so that it appears on top.
			timerFont.draw(app.batch, getElapsedTime(), 300, 1260);
			timerFont.draw(app.batch, highScoreText, 590, 1260);
		app.batch.end();
	}


	@Override
	public void resize(int width, int height) {
		// false means the camera is not recentred on resize.
		stage.getViewport().update(width, height,false);
	}

	@Override
	public void pause() {}

	@Override
	public void resume() {}

	@Override
	public void hide() {
		// The textures, cards and fireworks made in show() are freed here, and show() makes them anew.
		List<Image> images = new ArrayList<Image>(Arrays.asList(matchBG, topScore, goodJob, btnReplay, btnHome, homeIcon, timerImage, starImage));
		images.addAll(cardBack);
		images.addAll(cardFront);
		for (Image image : images) {
			((TextureRegionDrawable) image.getDrawable()).getRegion().getTexture().dispose();
		}
		// Fireworks are remade on each show(), so they are freed here. The two burst effects last
		// for the screen's whole life and are freed in dispose().
		for (ParticleEffectActor firework : fireworks) {
			firework.dispose();
		}
	}

	@Override
	public void dispose() {
		// dispose() frees what the constructor made: the stage, the font, the four sounds and the
		// two burst effects.
		stage.dispose();
		timerFont.dispose();
		yaySound.dispose();
		flipSound.dispose();
		splashSound.dispose();
		wrongSound.dispose();
		kaboomActor1.dispose();
		kaboomActor2.dispose();
	}
}
